/*
 * Fetches conversation data through the API client and hands it to the IM layer. Each of the two
 * working methods runs its request on the RxJava IO scheduler, converts the response with the
 * injected ConversationParse, and calls the caller's callback on the Android main thread. An error
 * in the request or in parsing becomes a null emission, so callbacks receive null rather than an
 * exception. onGetOutLineConversation does nothing.
 */
package cn.zenrorel.imlib.net.Service;

import cn.zenrorel.imlib.ConversactionProxy;
import cn.zenrorel.imlib.ImMessageAgent;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.imlib.net.bean.NetConversation;
import cn.zenrorel.imlib.net.bean.Response;
import cn.zenrorel.imlib.pase.ConversationParse;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class INetConversation implements ConversactionProxy {
    ConversationParse _conversationParse;

    public INetConversation(ConversationParse conversationParse) {
        _conversationParse = conversationParse;
    }

    @Override
    public void onGetOnlineConversation(final ImMessageAgent agent) {
        // The parser turns the raw list response into ImConversation objects; a failed request or
        // a parse exception reaches the agent as null.
        API.Creator.create().getConversationList("").subscribeOn(Schedulers.io())
                .map(response -> {
                    List<ImConversation> list = _conversationParse.paseList(response);
                    return list;
                })
                .onErrorReturn(throwable -> {
                    return null;
                })
                .cache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imConversations -> {
                    if (imConversations != null){
                        agent.onlineConversonCallBack(imConversations);
                    }else{
                        agent.onlineConversonCallBack(null);
                    }
                });
    }

    @Override
    public void onGetOutLineConversation(ImMessageAgent agent) {
    }

    @Override
    public void loadConversation(ImMessageAgent.LoadCallBack call,String userId) {

        // Holder shared by both lambdas below: the first stage stores the conversation data here,
        // because the map stage only receives the user response.
        Response<NetConversation> response = new Response<>();

        // switchMap chains the user request for the same userId after the conversation request, so
        // both results are available in map.
        API.Creator.create().getConverstaion(userId).subscribeOn(Schedulers.io()).switchMap(response1 -> {
            if (response1.data != null){
                response.data = response1.data;
            }
            return API.Creator.create().getNetUser(userId);
        }).map(response1 -> {
            ImConversation conversation = null;
            // A conversation is produced only when conversation data exists and either its cid is
            // non-zero or the user lookup returned data; otherwise the callback gets null.
            if (response.data != null && (response.data.cid != 0 || response1.data != null)){
                response.data.user = response1.data;
                // With cid 0 the conversation is built from the user alone: for user id "u1" it
                // gets an ImUser with that id, name and avatar, and toId and tempId both "u1".
                if (response.data.cid == 0){
                    conversation = new ImConversation();
                    ImUser imUser = new ImUser();

                    imUser.setId(response1.data.id);
                    imUser.setName(response1.data.name);
                    imUser.setAvatar(response1.data.imageUrl);

                    conversation.setImUser(imUser);
                    conversation.setToId(response1.data.id);
                    conversation.setTempId(response1.data.id);
                }else{
                    conversation= _conversationParse.pase(response.data);
                }
            }
            return conversation;
        }).onErrorReturn(throwable -> {
            return null;
        }).cache().observeOn(AndroidSchedulers.mainThread()).subscribe(imConversation -> {
            if (imConversation != null){
                call.callBack(imConversation);
            }else{
                call.callBack(null);
            }
        });

    }
}
