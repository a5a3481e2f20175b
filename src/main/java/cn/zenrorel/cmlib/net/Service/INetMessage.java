/*
 * Sends, loads, uploads and clears chat messages through the server API, picking group or
 * single-chat endpoints by comparing the chat type with "group". Each call is an Rx chain started
 * on the IO scheduler, and onErrorReturn turns failures into null so the subscriber can report
 * them through the ImMessageAgent callback or the chat manager. Only the upload and send chains
 * switch to the Android main thread; the load and clear chains call their callbacks without
 * observeOn. Sending updates the ImMessage in place with the server's id, time and send status,
 * and gives a conversation still at cid 0 the server cid.
 */
package cn.zenrorel.cmlib.net.Service;

import android.text.TextUtils;

import cn.zenrorel.cmlib.GSONUtil;
import cn.zenrorel.cmlib.ImCache;
import cn.zenrorel.cmlib.ImConversationCenter;
import cn.zenrorel.cmlib.ImMessageAgent;
import cn.zenrorel.cmlib.MessageProxy;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.net.bean.NetContent;
import cn.zenrorel.cmlib.net.bean.Response;
import cn.zenrorel.cmlib.net.bean.Value;
import cn.zenrorel.cmlib.pase.ConversationParse;
import cn.zenrorel.cmlib.pase.imp.INetConversationParse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class INetMessage  implements MessageProxy {
    ConversationParse _conversationParse;
    /**
     * Builds its own INetConversationParse, which turns paged message responses into content,
     * instead of taking one as an argument.
     */
    public INetMessage(){
        this._conversationParse=new INetConversationParse();
    }

    @Override
    public void onGetMessage(ImMessageAgent messageCallBack,String chatType,long cid, long lastMessageId) {
        Observable<Response<Value<NetContent>>> observable;
        // Any chat type other than "group", null included, takes the single-chat endpoints, since
        // TextUtils.equals accepts null.
        if (!TextUtils.equals("group",chatType)){
            observable=API.Creator.create().getHistory(cid, lastMessageId);
            // Clears the server unread count alongside loading, without waiting. Its result and
            // errors are ignored, and the history request does not wait for it.
            API.Creator.create().clearSingleUnReadMessage(cid)
                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .onErrorReturn(throwable -> null)//出现错误时的处理
                    .subscribe(response -> {
                    });
        }else {
            observable=API.Creator.create().getGroupHistory(cid,lastMessageId);
            API.Creator.create().clearGroupUnReadMessage(cid)
                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .onErrorReturn(throwable -> {
                        return null;
                    })//出现错误时的处理
                    .subscribe(response -> {
                    });
        }

        // Parsing runs on the IO thread, and paseListContent's result, or null on failure, goes to
        // onMessageCallBack.
        observable.subscribeOn(Schedulers.io())//请求在新的线程中执行
                .map(response -> {
                    return _conversationParse.paseListContent(response);
                })
                .onErrorReturn(throwable -> {
                    return null;
                })//出现错误时的处理
                .cache()//把事件缓存起来
                .subscribe(response -> {
                    if (response != null) {
                        messageCallBack.onMessageCallBack(response);
                    } else {
                        messageCallBack.onMessageCallBack(null);
                    }
                });
    }

    /**
     * Picks endpoints the same way as onGetMessage but clears no unread counts, and results go to
     * onHistoryMessageCallBack.
     */
    @Override
    public void onGetHistoryMessage(ImMessageAgent messageCallBack,String chatType, long cid, long endMessageId) {
        Observable<Response<Value<NetContent>>> observable;
        if (!TextUtils.equals("group",chatType)) {
            observable=API.Creator.create().getHistory(cid, endMessageId);
        }else {
            observable=API.Creator.create().getGroupHistory(cid,endMessageId);
        }
        observable.subscribeOn(Schedulers.io())//请求在新的线程中执行
                .map(response -> _conversationParse.paseListContent(response))
                .onErrorReturn(throwable -> null)//出现错误时的处理
                .cache()//把事件缓存起来
                .subscribe(response -> {
                    if (response != null) {
                        messageCallBack.onHistoryMessageCallBack(response);
                    } else {
                        messageCallBack.onHistoryMessageCallBack(null);
                    }
                });
    }

    @Override
    public void update(ImMessageAgent messageCallBack, ImMessage message,String path) {
        // The path must name a readable file; it is sent as the multipart part "file" under its
        // own file name.
        File file=new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // add another part within the multipart request
        RequestBody descriptions =
                RequestBody.create(MediaType.parse("multipart/form-data"), "image");

        // The text part "image" is sent as the description to both upload endpoints.
        Observable<Response<String>> observable = null;
        // Subtype 30001004 goes to updateAudio; every other subtype goes to update.
        if(message.getSubType()==30001004){
            observable=API.Creator.create().updateAudio(descriptions,body);
        }else{
            observable = API.Creator.create().update(descriptions, body);
        }

        observable.subscribeOn(Schedulers.io())//请求在新的线程中执行
                .onErrorReturn(throwable -> null)//出现错误时的处理
                .cache()//把事件缓存起来
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // On success response.data is passed as the upload result, on failure null;
                    // either way the same message goes with it.
                    if (response != null) {
                        messageCallBack.onFileUpdateResp(message,response.data);
                    }else{
                        messageCallBack.onFileUpdateResp(message,null);
                    }
                });

    }

    @Override
    public void sendMessage(ImMessage message) {
        // Form fields for the send request. cid, subType, type and groupId are turned into
        // strings, and toId is sent as it is.
        Map<String, String> content = new HashMap<>();
        content.put("cid", String.valueOf(message.getCid()));
        content.put("subType", String.valueOf(message.getSubType()));
        content.put("type",String.valueOf(message.getType()));
        content.put("toId",message.getToId());
        content.put("groupId",String.valueOf(message.groupId));
        JSONObject contentMessage = new JSONObject();
        try {
            // The current user goes in as a JSON string inside the JSON content, so it is nested
            // as an escaped string rather than an object. If a put fails, the later fields are
            // left out and the error is only printed.
            contentMessage.put("user",GSONUtil.toJsonString(ImCache.getInstance().getImUser()));
            contentMessage.put("content", message.getSendContent());
            contentMessage.put("duration",message.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        content.put("content", contentMessage.toString());
        Observable<Response<NetContent>> observable=null;
        // A chat type of "group" picks the group send endpoint; any other value picks the single
        // one.
        if (TextUtils.equals(message.chatType,"group")){
            observable=API.Creator.create().sendGroupMessage(content);
        }else{
            observable=API.Creator.create().sendMessage(content);
        }

        observable.subscribeOn(Schedulers.io())//请求在新的线程中执行
                .onErrorReturn(throwable -> {
                    // Marks the failure here; the subscriber then receives null and reports the
                    // message back through its failure branch.
                    message.setSendStatus(-1);
                    return null;
                })//出现错误时的处理
                          .cache()//把事件缓存起来
                .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(response -> {
                       // Success needs both a response and its data. The message then takes the
                       // server id and time and status 1 before it is passed back.
                       if (response != null&&response.data!=null ) {//成功
                           message.setId(response.data.id);
                           message.setTime(response.data.time);
                           message.setSendStatus(1);
                           // Gives the conversation the server cid and pushes it to
                           // ImConversationCenter, so that from now on it can be matched by cid.
                           if (message.imConversation!=null&&message.imConversation.getCid()==0){//首次使用时cid为临时的
                               message.imConversation.setCid(response.data.cid);
                               ImConversationCenter.getInstance().updateConversation(message.imConversation);
                           }
                           ImConversationCenter.getInstance().chatManager().handerBackMessage(message);
                       }else{//失败
                           // A null response, or one without data, sets status -1 and reports back
                           // through handerBackMessage, just as the success path does.
                           message.setSendStatus(-1);
                           ImConversationCenter.getInstance().chatManager().handerBackMessage(message);
                       }
                  });
    }

    @Override
    public void delectMessage(ImMessageAgent messageCallBack, ImConversation imConversation) {
        Observable<Response<HashMap<String,Boolean>>> observable;
        // The conversation's chat type picks the group or single delete endpoint, and the
        // conversation's cid is passed to it.
        if (TextUtils.equals(imConversation.getChatType(),"group")) {
            observable= API.Creator.create().delectGroupMessage(imConversation.getCid());
        }else{
            observable= API.Creator.create().delectSingleMessage(imConversation.getCid());
        }
        observable
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .onErrorReturn(throwable -> null)//出现错误时的处理
                .cache()//把事件缓存起来
                .subscribe(response -> {
                    if (response != null&&response.data!=null) {
                        // Only an "isOk" entry equal to true counts as success; a missing or null
                        // entry gives false.
                        messageCallBack.onClearMessageCallBack(imConversation,Boolean.TRUE.equals(response.data.get("isOk")));
                    }else{
                        messageCallBack.onClearMessageCallBack(imConversation,false);
                    }
                });
    }

    @Override
    public void onGetOutLineConversation(ImMessageAgent messageCallBack) {

    }

}
