/*
 * Sends chat messages, uploads files and fetches new or historical messages through the API
 * client, each request running on the RxJava IO scheduler. Fetched responses become ImConversation
 * lists via INetConversationParse and go to the ImMessageAgent. Upload results go to the agent
 * with their message, and send results become a status message for the chat manager. Errors are
 * turned into null, so they reach callbacks as null or a failed status.
 */
package cn.zenrorel.imlib.net.Service;

import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.ImMessageAgent;
import cn.zenrorel.imlib.MessageProxy;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.pase.ConversationParse;
import cn.zenrorel.imlib.pase.imp.INetConversationParse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class INetMessage implements MessageProxy {

    ConversationParse _conversationParse = new INetConversationParse();

    @Override
    public void onGetMessage(final ImMessageAgent agent,long cid, long timeStamp) {

        // The parser builds one ImConversation per returned message. With no observeOn, the agent
        // is called on the IO scheduler thread, not the main thread.
        API.Creator.create().getMessage(cid,timeStamp).subscribeOn(Schedulers.io())
                .map(response -> {

                    List<ImConversation> list = _conversationParse.paseListContent(response);
                    return list;
                }).onErrorReturn(throwable -> {
                    return null;
                }).cache().subscribe(imConversations -> {
                    if (imConversations != null){

                        agent.onMessageCallBack(imConversations);
                    }else{
                        agent.onMessageCallBack(null);
                    }
                });
    }

    @Override
    public void onGetOutLineConversation(ImMessageAgent agent) {

    }

    @Override
    public void onGetHistoryMessage(final ImMessageAgent agent,long cid, long timeStamp) {


        // Same flow as onGetMessage against the history endpoint, also delivered on the IO thread.
        API.Creator.create().getHistory(cid,timeStamp).subscribeOn(Schedulers.io())
                .map(response -> {

                    List<ImConversation> list = _conversationParse.paseListContent(response);
                    return list;
                }).onErrorReturn(throwable -> {
                    return null;
                }).cache().subscribe(imConversations -> {
                    if (imConversations != null){

                        agent.onHistoryMessageCallBack(imConversations);
                    }else{
                        agent.onHistoryMessageCallBack(null);
                    }
                });
    }

    @Override
    public void update(final ImMessageAgent agent, final ImMessage message, String path) {

        // The file goes out as a multipart part named "file" with its own file name, plus a "type"
        // part of "image"; the response data, or null on failure, returns with the message.
        File f = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", f.getName(), requestFile);

        RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), "image");

        API.Creator.create().update(type,body).subscribeOn(Schedulers.io()).onErrorReturn(throwable -> {
            return null;
        }).cache().observeOn(AndroidSchedulers.mainThread()).subscribe(imConversations -> {

            if (imConversations != null){
                agent.onFileUpdateResp(message, imConversations.data);
            }else{
                agent.onFileUpdateResp(message, null);
            }

        });

    }



    @Override
    public void sendMessage(ImMessage message) {
        // All fields are sent as strings; uuid travels as "ticket" and is also copied into the
        // result message below.
        Map<String,String> map = new HashMap<>();
        map.put("cid",String.valueOf(message.getCid()));
        map.put("fromId",message.getFromId());
        map.put("toId",message.getToId());
        map.put("content",message.content);
        map.put("subType",String.valueOf(message.subType));
        map.put("ticket",String.valueOf(message.uuid));

        // Type 0 is sent as "text", 7 as "dpVideo", and every other value as "pic".
        if (message.getType() == 0){
            map.put("type","text");
        }else if (message.getType() == 7) {
            map.put("type","dpVideo");
        }else{
            map.put("type","pic");
        }

        API.Creator.create().sendMessage(map).subscribeOn(Schedulers.io()).onErrorReturn(throwable -> {
            return null;
        }).cache().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            ImMessage reMessage = new ImMessage();
            reMessage.uuid = message.uuid;
            reMessage.setCid(message.getCid());
            reMessage.setToId(message.getToId());
            reMessage.setFromId(message.getFromId());
            reMessage.time = message.time;

            // Status 1 with the server id needs both response data and an imAck; a request error
            // (null result) or a missing ack gives -1.
            if (result != null){
                 if (result.data != null && result.data.imAck != null){
                     reMessage.id = result.data.imAck.id;
                     reMessage.sendStatus = 1;
                 }else{
                     reMessage.sendStatus = -1;
                 }
            }else{
                reMessage.sendStatus = -1;
            }

            ImConversationCenter.getInstance().chatManager().handerBackMessage(reMessage);

        });

    }
}
