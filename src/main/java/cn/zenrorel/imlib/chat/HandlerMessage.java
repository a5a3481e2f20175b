/*
 * Bridges the socket client and the chat manager. paseMessage decodes an incoming JSON frame and
 * routes it by type; sendMessage wraps an outgoing ImMessage in a request and writes it through
 * the ImClient given at construction. Incoming frames are decoded in two steps: first as an
 * envelope whose body is a JSON string, then that body as the class matching the type. Send acks
 * become status-only ImMessage objects, pushes become conversations, and a successful auth ack
 * reports the connection as up. Frames with any other type are ignored.
 */
package cn.zenrorel.imlib.chat;

import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.imlib.ImClient;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.bean.Req;
import cn.zenrorel.imlib.bean.Resp;
import cn.zenrorel.imlib.net.bean.NetContent;
import cn.zenrorel.imlib.pase.ConversationParse;
import cn.zenrorel.imlib.pase.imp.INetConversationParse;

import com.google.gson.reflect.TypeToken;

public class HandlerMessage {


    ConversationParse conversationParse = new INetConversationParse();

    ImClient _imClient;

    public HandlerMessage(ImClient imClient) {
        _imClient = imClient;
    }

    public void paseMessage(String json) {
        Resp<String> resp = GSONUtil.buildGson().fromJson(json, new TypeToken<Resp<String>>() {
        }.getType());
        if (Resp.ACK_MESSAGE.equals(resp.type)) {
            Resp.respAck respAck = GSONUtil.buildGson().fromJson(resp.body, Resp.respAck.class);
            // The message carries only uuid, cid, toId, server id and send status, which is enough
            // for ImMessage.equals to match it to the pending local message by uuid. On failure,
            // the server's msg text is placed in content.
            ImMessage message = new ImMessage();
            message.uuid = resp.uuid;
            message.setCid(respAck.cid);
            message.setToId(respAck.toId);
            if (Resp.respAck.ACK_SUCCESS.equals(respAck.result))
                message.setSendStatus(ImMessage.SEND_OK);
            else {
                message.setSendStatus(ImMessage.SEND_FAIL);
                message.setContent(respAck.msg);
            }
            message.id = respAck.id;
            ImConversationCenter.getInstance().chatManager().handerBackMessage(message);
        } else if (Resp.MESSAGE_PUSH.equals(resp.type)) {
            NetContent content = GSONUtil.buildGson().fromJson(resp.body, NetContent.class);
            ImConversation imConversation = conversationParse.pase(content);
            // 20001003 equals ImMessage.MSG_SUB_TYPE_STATUS. Status pushes go only to the chat
            // manager; every other push is also announced through onMessagePush.
            if (20001003 == imConversation.getLastMessage().getSubType()) {
                ImConversationCenter.getInstance().chatManager().handerReceivedMessage(imConversation);
            } else {
                ImConversationCenter.getInstance().chatManager().handerReceivedMessage(imConversation);
                ImConversationCenter.getInstance().onMessagePush(imConversation);
            }

        } else if (Resp.ACK_AUTH.equals(resp.type)) {
            Resp.respAck respAck = GSONUtil.buildGson().fromJson(resp.body, Resp.respAck.class);
            // A failed auth ack triggers nothing here.
            if (Resp.respAck.ACK_SUCCESS.equals(respAck.result)) {
                ImConversationCenter.getInstance().onImConnect();
            }
        }
    }

    /**
     * commandType is always "message", and type is read from the raw field rather than getType.
     * The message's uuid is reused as the request uuid, so the later messageAck carries it back.
     */
    public void sendMessage(ImMessage message) {

         Req<Req.ReqMessage> reqMessageReq = new Req<>();
        reqMessageReq.body = new Req.ReqMessage();
        reqMessageReq.body.cid = message.getCid();
        reqMessageReq.body.toId = message.getToId();
        reqMessageReq.body.fromId = message.getFromId();
        reqMessageReq.body.toWechat = true;
        reqMessageReq.body.content = message.content;
        reqMessageReq.body.type = message.type;
        reqMessageReq.uuid = message.uuid;
        reqMessageReq.body.subType = message.subType;
        reqMessageReq.body.commandType = "message";
        String json = GSONUtil.toJsonString(reqMessageReq);
        _imClient.send(json);
    }
}
