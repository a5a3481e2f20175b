/*
 * Fetches conversations from the server through API.Creator and hands the results to an
 * ImMessageAgent callback. Each request runs on the IO scheduler and is parsed with the
 * ConversationParse given to the constructor. Any error becomes null, so the callback receives
 * either a parsed result or null and never an exception. Results are delivered on the Android main
 * thread.
 */
package cn.zenrorel.cmlib.net.Service;

import cn.zenrorel.cmlib.ConversactionProxy;
import cn.zenrorel.cmlib.ImMessageAgent;
import cn.zenrorel.cmlib.pase.ConversationParse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class INetConversation implements ConversactionProxy {
    ConversationParse _conversationParse;
    public INetConversation(ConversationParse conversationParse){
        _conversationParse=conversationParse;
    }
    /**
     * Requests the list with an empty argument and passes paseList's result, or null on failure,
     * to onlineConversonCallBack.
     */
    @Override
    public void onGetOnlineConversation(ImMessageAgent imMessageCallBack) {
        API.Creator.create().getConversationList("")
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .map(response -> _conversationParse.paseList(response))
                .onErrorReturn(throwable -> null)//出现错误时的处理
                .cache()//把事件缓存起来
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(response -> {
                    // Both branches pass the response on, so a null from a failed request reaches
                    // the callback the same way as a null from parsing.
                    if (response != null) {
                        imMessageCallBack.onlineConversonCallBack(response);
                    } else {
                        imMessageCallBack.onlineConversonCallBack(null);
                    }
                });
    }

    @Override
    public void onGetOutLineConversation(ImMessageAgent imMessageCallBack) {

    }

    /**
     * Loads one conversation by chat type and id. A response without data maps to null, and so
     * does a network or parse error.
     */
    @Override
    public void loadConversation(ImMessageAgent.LoadCallBack callBack,String chatType, long id) {
        API.Creator.create().getConverstaion(chatType,id)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .map(response -> {
                    if (response.data != null) {
                        return _conversationParse.pase(response.data);
                    }
                    return null;
                } )
                .onErrorReturn(throwable -> {
                    return null;
                })//出现错误时的处理
                .cache()//把事件缓存起来
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        callBack.callBack(response);
                    } else {
                        callBack.callBack(null);
                    }
                });
    }

    @Override
    public void loadConversationByToId(String tenantId, String name, long tenantUserId, long contactId, ImMessageAgent.LoadCallBack callBack) {
        // Request body for the conversation with a contact; all four fields are copied straight
        // from the arguments.
        API.UserParams userParams=new API.UserParams();
        userParams.contactId=contactId;
        userParams.name=name;
        userParams.tenantId=tenantId;
        userParams.tenantUserId=tenantUserId;
        // Posts the params and follows the same path as loadConversation: missing data or an error
        // becomes null, and the result is delivered on the main thread.
        API.Creator.create().postConverstaion(userParams)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .map(response -> {
                    if (response.data != null) {
                        return _conversationParse.pase(response.data);
                    }
                    return null;
                } )
                .onErrorReturn(throwable -> {
                    return null;
                })//出现错误时的处理
                .cache()//把事件缓存起来
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        callBack.callBack(response);
                    } else {
                        callBack.callBack(null);
                    }
                });
    }
}
