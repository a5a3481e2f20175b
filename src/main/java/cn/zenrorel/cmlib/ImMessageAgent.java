/*
 * Bridges the conversation center and host-supplied proxies. Outbound requests for messages,
 * history, deletion, file upload and conversation loading go to MessageProxy or
 * ConversactionProxy. The host reports results back through the callback methods, which pass them
 * to the center's chat manager. The proxy and service fields start null, so the init methods must
 * run before the forwarding methods are used.
 */
package cn.zenrorel.cmlib;

import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.model.ConversationService;

import java.util.List;

public class ImMessageAgent {

    MessageProxy _messageProxy;

    ConversactionProxy _iConversactionCall;

    ImConversationCenter _imConversationCenter;

    ConversationService _conversationService;

    /**
     * Package-private, so only code in this package builds an agent; it receives the center whose
     * chat manager and message service it uses.
     */
    ImMessageAgent(ImConversationCenter context) {
        this._imConversationCenter = context;
    }

    public void initConversactionProxy(ConversactionProxy call) {
        this._iConversactionCall = call;
    }

    public void initMessageProxy(MessageProxy messageProxy) {
        this._messageProxy = messageProxy;
    }

    public void initConversationService(ConversationService conversationService) {
        this._conversationService = conversationService;
    }

    public void refreshConversation() {
    }

    /**
     * Looks in local storage first: if the message service reports data for this id and time, the
     * locally queried list goes to the chat manager as history (false flag). Otherwise the host
     * proxy receives the request, with startTime passed in its endId slot.
     */
    public void loadMoreMessage(String cid, long startMessageId, long startTime) {
        if (_imConversationCenter.getMessageService().queryList(startMessageId, startTime)) {
            _imConversationCenter._chatManager.handerReceivedHistoryMessage(false, _imConversationCenter.getMessageService().queryList(startMessageId));
        } else {
            this._messageProxy.onGetHistoryMessage(this, cid, startMessageId, startTime);
        }
    }

    public void onMessageCallBack(List<ImConversation> list) {
        _imConversationCenter._chatManager.handerReceivedMessage(list);
    }

    public void onHistoryMessageCallBack(List<ImConversation> list) {
        _imConversationCenter._chatManager.handerReceivedHistoryConversations(list);
    }

    /**
     * The conversation hears the outcome in both branches; only a successful clear is forwarded to
     * the chat manager.
     */
    public void onClearMessageCallBack(ImConversation conversation, boolean success) {
        if (success) {
            conversation.clearResponse(true);
            _imConversationCenter._chatManager.handerClearMessage(conversation);
        } else {
            conversation.clearResponse(false);
        }
    }

    /**
     * Non-null content is the upload result: it replaces the message's send content and the
     * message goes out through the client.
     */
    public void onFileUpdateResp(ImMessage message, String content) {
        if (content != null) {
            message.setSendContent(content);
            _imConversationCenter._chatManager.sendClient(message);
        } else {
            // A sendStatus of -1 marks the send as failed before the chat manager gets the message
            // back.
            message.sendStatus= -1;
            _imConversationCenter._chatManager.handerBackMessage(message);
        }
    }

    /**
     * A null list is treated as a failed online conversation fetch rather than an empty result.
     */
    public void onlineConversonCallBack(List<ImConversation> conversationList) {
        if(conversationList != null){
            this._imConversationCenter.updateConversations(conversationList);
        }else{
            this._imConversationCenter.onConversationFail();
        }
    }


    public void getMessage(String cid, long startId, long endId) {
        this._messageProxy.onGetMessage(this, cid, startId, endId);
    }

    public void updateUpdateFile(ImMessage message, String source) {
        this._messageProxy.update(this, message, source);
    }

    public void loadConversaion(String conversationId, long timeStamp, LoadCallBack loaderCallBack) {
        this._iConversactionCall.loadConversation(loaderCallBack, conversationId, timeStamp);
    }

    public void loadConversationByToId(String conversationId, String toId, long pageIndex, long timeStamp, LoadCallBack loaderCallBack) {
        this._iConversactionCall.loadConversationByToId(conversationId, toId, pageIndex, timeStamp, loaderCallBack);
    }

    public void deleteConversationMessage(ImConversation conversation) {
        this._messageProxy.delectMessage(this, conversation);
    }

    public interface LoadCallBack {
        void callBack(ImConversation conversation);
    }
}
