/*
 * Turns JSON frames from the IM connection into actions, and turns outgoing ImMessage objects into
 * JSON frames for the ImClient. paseMessage reads the envelope first, keeps its body as a raw
 * string, and decodes that body a second time into a class chosen by the type field. Message
 * pushes become ImConversation objects, which go to the chat manager and then to the push
 * listeners. A successful authAck reports the connection as ready.
 */
package cn.zenrorel.cmlib.chat;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrorel.cmlib.GSONUtil;
import cn.zenrorel.cmlib.ImCache;
import cn.zenrorel.cmlib.ImClient;
import cn.zenrorel.cmlib.ImConversationCenter;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.bean.Req;
import cn.zenrorel.cmlib.bean.Resp;
import cn.zenrorel.cmlib.net.bean.NetContent;
import cn.zenrorel.cmlib.pase.ConversationParse;
import cn.zenrorel.cmlib.pase.imp.INetConversationParse;

import com.google.gson.reflect.TypeToken;

public class HandlerMessage {

    /**
     * Client that receives every frame built by sendMessage; it is supplied by the constructor.
     */
    ImClient _imClient;
    ConversationParse conversationParse = new INetConversationParse();

    public HandlerMessage(ImClient _imClient) {
        this._imClient = _imClient;
    }


    public void paseMessage(String message) {

        // The body is read as Resp<String>, so it stays raw JSON text that each branch decodes
        // into its own class; unknown types fall through all branches and are ignored.
        @SuppressWarnings("unchecked")
        Resp resp = GSONUtil.buildGson().fromJson(message, new TypeToken<Resp<String>>() {
        }.getType());

        if ("messageAck".equals(resp.type)) {
            Resp.respAck ack = GSONUtil.buildGson().fromJson((String) resp.body, Resp.respAck.class);
            ImMessage imMessage = new ImMessage();
            imMessage.uuid = resp.uuid;
            imMessage.setCid(ack.cid);
            imMessage.setToId(ack.toId);
        } else if ("messagePush".equals(resp.type) || "groupMessagePush".equals(resp.type)) {
            // Single and group pushes share the same NetContent body shape, so one branch handles
            // both.
            NetContent content = GSONUtil.buildGson().fromJson((String) resp.body, NetContent.class);

            // Pushes whose sender is the cached current user are dropped here, so the user's own
            // messages are not handled as received.
            if (TextUtils.equals(content.fromId, ImCache.getInstance().getImUser().getId()))
                return;

            // The envelope uuid is copied into the content so the parsed conversation carries it.
            content.uuid = resp.uuid;
            //收到消息
            ImConversation imConversation = conversationParse.pase(content);
            // The chat manager handles the conversation before the listeners are notified.
            ImConversationCenter.getInstance().chatManager().handerReceivedMessage(imConversation);
            ImConversationCenter.getInstance().onMessagePush(imConversation);

        } else if ("authAck".equals(resp.type)) {
            Resp.respAck ack = GSONUtil.buildGson().fromJson((String) resp.body, Resp.respAck.class);
            // Only the exact result "success" triggers onImConnect; any other result does nothing.
            if ("success".equals(ack.result)) {
                //验证成功
                ImConversationCenter.getInstance().onImConnect();
            }
        }
    }

    public void sendMessage(ImMessage imMessage) {
        Req req = new Req();

        req.body = new Req.ReqMessage();
        ((Req.ReqMessage) req.body).cid = imMessage.getCid();
        ((Req.ReqMessage) req.body).toId = imMessage.getToId();
        ((Req.ReqMessage) req.body).fromId = imMessage.getFromId();
        ((Req.ReqMessage) req.body).content = imMessage.getSendContent();
        ((Req.ReqMessage) req.body).type = imMessage.type;
        // The uuid travels on the envelope, not in the body, matching where incoming Resp frames
        // carry it.
        req.uuid = imMessage.uuid;
        ((Req.ReqMessage) req.body).subType = imMessage.subType;
        String send = GSONUtil.toJsonString(req);
        Log.v("LC_IM_CM", "send = " + send);
        _imClient.send(send);
        return;
    }
}
