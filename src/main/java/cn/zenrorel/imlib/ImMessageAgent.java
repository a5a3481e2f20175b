/*
 * Sits between the conversation center and the network proxies: the center forwards refresh,
 * history, upload and lookup requests through it to the conversation and message proxies. Those
 * proxies call back into it with results, which go on to the center's chat manager or to the
 * center's posting methods, which move the work onto the IM thread.
 */
package cn.zenrorel.imlib;

import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.model.ConversationService;
import cn.zenrorel.imlib.net.bean.FileResp;

import java.util.List;

/**
 * 用户管理中,网络代理回调
 */
public class ImMessageAgent {
    ConversactionProxy _iConversactionCall;
    ConversationService _conversationService;
    MessageProxy _messageProxy;

    ImConversationCenter _imConversationCenter;

    /**
     * The center builds the agent and must hand over the proxies and conversation service through
     * the init methods before requests are made.
     */
    ImMessageAgent(ImConversationCenter imConversationCenter){
        _imConversationCenter = imConversationCenter;
    }

    /**
     * linkcare 会话网络回调绑定
     * @param iConversactionCall
     */
    public void initConversactionProxy(ConversactionProxy iConversactionCall) {
        _iConversactionCall = iConversactionCall;
    }

    public void initMessageProxy(MessageProxy messageProxy){
        _messageProxy = messageProxy;
    }

    public void initConversationService(ConversationService conversationService){
        _conversationService = conversationService;
    }


    /**
     * 刷新会话列表
     */
    public void refreshConversation(){
        //前端展示正在加载
        _imConversationCenter.onOnlineConversationLoading();

        //linkcare 会话网络拉取
        if(_iConversactionCall != null) {
            // Both fetches run only when a conversation proxy has been set; listeners are told
            // loading has started either way.
            _iConversactionCall.onGetOnlineConversation(this);
            _iConversactionCall.onGetOutLineConversation(this);
        }
    }

    /**
     * 获取拉取历史消息的请求
     */
    public void loadMoreMessage(long cid, long time) {
        // queryList(cid, time) reports whether the local store already holds this page; if so the
        // stored messages for the conversation go to the chat manager, otherwise the message proxy
        // fetches them.
        if(_imConversationCenter.getMessageService().queryList(cid, time)){
            //数据库中已有数据,返回回去
            _imConversationCenter._chatManager.handerReceivedHistoryMessage(false, _imConversationCenter.getMessageService().queryList(cid));
        }else{
            _messageProxy.onGetHistoryMessage(this, cid, time);
        }
    }

    /**
     * 放通会话列表
     * @param imConversations
     */
    public void onMessageCallBack(List<ImConversation> imConversations){
        _imConversationCenter._chatManager.handerReceivedMessage(imConversations);
    }

    /**
     * linkCare 数据回调
     * @param imConversations
     */
    public void onHistoryMessageCallBack(List<ImConversation> imConversations){
        _imConversationCenter._chatManager.handerReceivedHistoryConversations(imConversations);
    }


    /**
     * 上传文件,回调。意味着更新ImMessage
     * @param imMessage
     */
    public void onFileUpdateResp(ImMessage imMessage, FileResp fileResp) {
        //网络回调
        if (fileResp != null) {
            //更改maeesage
            ImMessage sendMessage = imMessage.clone();
            // The original message stays unchanged; the clone's content is replaced by the upload
            // response as JSON before sending.
            sendMessage.setContent(GSONUtil.toJsonString(fileResp));
            _imConversationCenter._chatManager.sendClient(sendMessage);
        } else {
            // A null response marks the original as failed with status -1 and returns it to the
            // chat manager.
            imMessage.sendStatus = -1;
            _imConversationCenter._chatManager.handerBackMessage(imMessage);
        }
    }


    /**
     * 网络回调
     * @param imConversations
     */
    public void onlineConversonCallBack(List<ImConversation> imConversations) {

        //网络异常
        if(imConversations == null){
            // A null list stands for a failed request; the center then reports failure instead of
            // storing anything.
            _imConversationCenter.onConversationFail();
        }else{
            _imConversationCenter.updateConversations(imConversations);
        }
    }

    /**
     * 获取历史消息的接口
     * @param cid
     * @param startId
     */
    public void getMessage(long cid, long startId) {
        _messageProxy.onGetMessage(this, cid, startId);
    }

    public void updateUpdateFile(ImMessage imMessage, String cache) {
        _messageProxy.update(this, imMessage, cache);
    }


    /**
     * 控件类不能直接调用上面的接口， 需要经过中心处理下，再往下调用
     * @param localName
     */
    public void loadConversaion(String localName, LoadCallBack loadCallBack) {
        // Needs initConversactionProxy to have run, as this call has no null check.
        _iConversactionCall.loadConversation(loadCallBack, localName);
    }



    public interface LoadCallBack {
        void callBack(Object o);
    }
}
