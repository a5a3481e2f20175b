/*
 * Moves chat work between a background thread and the UI thread. Public calls pack a message,
 * conversation or list into an Android Message through Util and post it to _imHandler, which runs
 * on the looper given to the constructor. Each background case updates the message and
 * conversation services, the ImCache singleton and the conversation center, then posts a result to
 * _uiHandler. _uiHandler rebuilds any message from JSON in a Bundle and passes it to every
 * registered ImMessageLinstener. Conversation lookups try ImCache first, then fall back to the
 * conversation service or to the message agent's async callbacks.
 */
package cn.zenrorel.cmlib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.bean.ImUser;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * chat 主要处理一些UI 和im 的交互
 */
public class ImChatManager {
    /**
     * Expressed in milliseconds: 15 * 1000 = 15000, i.e. fifteen seconds.
     */
    public static final int SEND_OUT_TIME = 15 * 1000;
    /**
     * Public what codes handled by _uiHandler; each one maps to one ImMessageLinstener callback.
     */
    public static final int MSG_MESSAGE_CHAGE = 1;
    public static final int MSG_MESSAGE_RECEIVED = 2;
    public static final int MSG_MESSAGE_IMCONNECT = 3;
    //历史记录消息
    public static final int MSG_MESSAGE_HISTORY = 4;
    //消息错误
    public static final int MSG_MESSAGE_ERROR = 5;
    /**
     * Private what codes handled by _imHandler, so only this class's own methods post work to the
     * background thread.
     */
    private static final int IMHANDLER_SEND_MESSAGE = 1;
    private static final int IMHANDLER_HANDER_RECEIVED_MESSAGE = 2;
    private static final int IMHANDLER_HANDER_BACK_HANDLER = 3;
    private static final int IMHANDLER_HANDER_RECEIVED_MESSAGE_LIST = 4;
    private static final int IMHANDLER_HANDER_RECEIVED_HISTORY_MESSAGE = 5;
    private static final int IMHANDLER_HANDER_LOAD_MORE = 6;
    private static final int IMHANDLER_HANDER_CLEAR_MESSAGE = 7;
    ImClient _imClient;
    ImService _imService;
    Handler _imHandler;
    ImConversationCenter _imConversationCenter;
    /**
     * Plain ArrayList shared by register/unregister and the _uiHandler loops, so listeners must
     * not register or unregister from inside a callback, or the running for-each throws
     * ConcurrentModificationException.
     */
    List<ImMessageLinstener> _imMessageLinsteners = new ArrayList<>();
    /**
     * Looper for _imHandler; it must be assigned before initImLooper runs.
     */
    Looper _looper;
    /**
     * The no-argument Handler binds to the looper of the thread that builds ImChatManager, so that
     * thread needs a Looper, and all listener callbacks run on it.
     */
    Handler _uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            ImMessage message = null;
            switch(what) {
                case MSG_MESSAGE_CHAGE:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // With no Bundle set, getData returns an empty one, getString gives null
                        // and Gson returns null, so listeners receive null, as sent by
                        // onMessageChange(null).
                        message = GSONUtil.buildGson().fromJson(bundle.getString("message"), ImMessage.class);
                    }
                    for (ImMessageLinstener linstener : _imMessageLinsteners) {
                        linstener.onMessageChanged(message);
                    }
                    break;
                case MSG_MESSAGE_RECEIVED:
                    Bundle bundle2 = msg.getData();
                    if (bundle2 != null) {
                        message = GSONUtil.buildGson().fromJson(bundle2.getString("message"), ImMessage.class);
                    }
                    for (ImMessageLinstener linstener : _imMessageLinsteners) {
                        linstener.onMessageReceived(message);
                    }
                    break;
                case MSG_MESSAGE_IMCONNECT:
                    for (ImMessageLinstener linstener : _imMessageLinsteners) {
                        linstener.onImConnect();
                    }
                    break;
                case MSG_MESSAGE_HISTORY:
                    // Count set by onHistoryBack from the history merge; it is 0 when nothing was
                    // merged.
                    int count = msg.arg1;
                    for (ImMessageLinstener linstener : _imMessageLinsteners) {
                        linstener.onHistoryRefresh(count);
                    }
                    break;
                case MSG_MESSAGE_ERROR:
                    for (ImMessageLinstener linstener : _imMessageLinsteners) {
                        linstener.onLoadFail();
                    }
                    break;
            }
        }
    };

    /**
     * Fields are assigned before initImLooper because the background Handler is built from
     * _looper.
     */
    ImChatManager(ImConversationCenter imConversationCenter, ImClient imClient, ImService imService, Looper looper) {
        _imClient = imClient;
        _imService = imService;
        this._imConversationCenter = imConversationCenter;
        this._looper = looper;
        initImLooper();
    }

    /**
     * Sends over the socket only when the service holds a client; otherwise nothing is sent and no
     * status is changed here.
     */
    public void sendClient(ImMessage message) {
        if (_imService._client != null) {
            _imConversationCenter.getMessageAgent()._messageProxy.sendMessage(message);
        }
    }

    public void registerImMessageLinstener(ImMessageLinstener imMessageLinstener) {
        _imMessageLinsteners.add(imMessageLinstener);
    }

    public void unRegisterImMessageLinstener(ImMessageLinstener imMessageLinstener) {
        _imMessageLinsteners.remove(imMessageLinstener);
    }

    /**
     * Works on a clone so the caller's instance keeps its old state; sendStatus is reset to 0
     * before the normal send path.
     */
    public void reSend(ImMessage message) {
        ImMessage sendImMessage = message.clone();
        sendImMessage.sendStatus = 0;
        sendMessage(sendImMessage);
    }

    /**
     * Subtype 20001001 goes to the socket through the message proxy, and 30001001 and 30001004
     * pass their content to updateUpdateFile; other subtypes do neither, but every message is
     * still posted below for storage.
     */
    public void sendMessage(ImMessage message) {
        if (message.getSubType() == 20001001) {
            sendClient(message);
        } else if (message.getSubType() == 30001001 || message.getSubType() == 30001004) {
            _imConversationCenter.getMessageAgent().updateUpdateFile(message, message.getContent());
        }
        //保存线程
        Message msg = _imHandler.obtainMessage(IMHANDLER_SEND_MESSAGE);
        Util.putObject(msg, message);
        msg.sendToTarget();
    }

    /**
     * Reports a message whose status changed, such as a failed send from ImClient or a finished
     * download; the background handler persists it and then notifies the UI.
     */
    public void handerBackMessage(ImMessage message) {
        Message msg = _imHandler.obtainMessage(IMHANDLER_HANDER_BACK_HANDLER);
        Util.putObject(msg, message);
        msg.sendToTarget();
    }


    /**
     * Queues one incoming conversation; its last message is stored and forwarded to listeners.
     */
    public void handerReceivedMessage(ImConversation conversation) {
        Message msg = _imHandler.obtainMessage(IMHANDLER_HANDER_RECEIVED_MESSAGE);
        Util.putObject(msg, conversation);
        msg.sendToTarget();
    }

    /**
     * A null list means the load failed: MSG_MESSAGE_ERROR goes straight to the UI without
     * touching the background thread.
     */
    public void handerReceivedMessage(List<ImConversation> imConversations) {
        if (imConversations == null) {
            this._uiHandler.obtainMessage(MSG_MESSAGE_ERROR).sendToTarget();
        } else {
            Message msg = _imHandler.obtainMessage(IMHANDLER_HANDER_RECEIVED_MESSAGE_LIST);
            Util.putObject(msg, imConversations);
            msg.sendToTarget();
        }
    }

    /**
     * Queues removal of a conversation's messages from the database and the cache.
     */
    public void handerClearMessage(ImConversation imConversation) {
        Message msg = _imHandler.obtainMessage(IMHANDLER_HANDER_CLEAR_MESSAGE);
        Util.putObject(msg, imConversation);
        msg.sendToTarget();

    }

    /**
     * Reduces each conversation to its last message, e.g. three conversations give three messages,
     * and asks for them to be stored (insert = true).
     */
    public void handerReceivedHistoryConversations(List<ImConversation> imConversations) {
        if (imConversations == null) {
            this._uiHandler.obtainMessage(MSG_MESSAGE_ERROR).sendToTarget();
        } else {
            List<ImMessage> imMessages = new ArrayList<>();
            for (ImConversation conversation : imConversations) {
                imMessages.add(conversation.getLastMessage());
            }
            handerReceivedHistoryMessage(true, imMessages);
        }
    }

    /**
     * Message has no boolean field, so the insert flag travels in arg1 as 1 or 0.
     */
    public void handerReceivedHistoryMessage(boolean insert, List<ImMessage> imMessages) {
        Message msg = _imHandler.obtainMessage(IMHANDLER_HANDER_RECEIVED_HISTORY_MESSAGE);
        Util.putObject(msg, imMessages);
        msg.arg1 = insert ? 1 : 0;
        msg.sendToTarget();
    }

    /**
     * needCount is narrowed to int for arg1, so values above Integer.MAX_VALUE wrap; toIdAndType
     * is read back as the cid.
     */
    public void loadMoreMessage(String toIdAndType, long messageId, long needCount) {
        Message msg = _imHandler.obtainMessage(IMHANDLER_HANDER_LOAD_MORE);
        Util.putLong(msg, messageId);
        Util.putString(msg, toIdAndType);
        msg.arg1 = (int) needCount;
        msg.sendToTarget();
    }

    public void initImLooper() {
        // All storage and cache updates run here in post order on one looper, so they never
        // interleave with each other.
        _imHandler = new Handler(_looper) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                switch (what) {

                    case IMHANDLER_SEND_MESSAGE: {
                        // Util.getObject can return null, so every case checks before use.
                        ImMessage message = Util.getObject(msg, ImMessage.class);
                        if (message != null) {
                            // Steps: cache, database insert, conversation row, center notice,
                            // re-sort the cache, then a UI notice with no message body.
                            ImCache.getInstance().updateConversationMsg(message.getCid(), message);
                            _imConversationCenter.getMessageService().insertConversation(message);
                            _imConversationCenter.getConversationService().updateConversation(message);
                            _imConversationCenter.onConversationChanged();
                            ImCache.getInstance().sortMessage(message.getCid());
                            onMessageReceived(null);
                        }
                    }
                    break;
                    // The conversation's last message is stored before the cache is re-sorted, and
                    // the UI gets that last message.
                    case IMHANDLER_HANDER_RECEIVED_MESSAGE: {
                        ImConversation conversation = Util.getObject(msg, ImConversation.class);
                        if (conversation != null) {
                            _imConversationCenter.getMessageService().insertConversation(conversation.getLastMessage());
                            _imConversationCenter.getConversationService().updateConversation(conversation);
                            ImCache.getInstance().updateConversationMsg(conversation.getCid(), conversation.getLastMessage());
                            ImCache.getInstance().sortMessage(conversation.getCid());
                            _imConversationCenter.onConversationChanged();
                            onMessageReceived(conversation);
                        }
                    }
                    break;
                    // Builds a minimal conversation with only cid and last message so the center
                    // can refresh that conversation's preview.
                    case IMHANDLER_HANDER_BACK_HANDLER: {
                        ImMessage lastMessage = Util.getObject(msg, ImMessage.class);
                        if (lastMessage != null) {
                            ImCache.getInstance().updateConversationStatus(lastMessage);
                            _imConversationCenter.getMessageService().updateConversation(lastMessage);
                            ImConversation conversation1 = new ImConversation();
                            conversation1.setCid(lastMessage.getCid());
                            conversation1.setLastMessage(lastMessage);
                            _imConversationCenter.updateConversation(conversation1);
                            onMessageChange(lastMessage);
                        }
                    }
                    break;
                    case IMHANDLER_HANDER_RECEIVED_MESSAGE_LIST: {
                        // The TypeToken keeps the full generic type so Gson builds ImConversation
                        // elements, not untyped maps.
                        List<ImConversation> conversations = Util.getTypeObject(msg, new TypeToken<List<ImConversation>>() {}.getType());
                        // A null or empty list skips storage, but the UI is still notified at the
                        // end.
                        if (conversations != null && !conversations.isEmpty()) {
                            for (ImConversation bean : conversations) {
                                _imConversationCenter.getMessageService().insertConversation(bean.getLastMessage());
                                ImCache.getInstance().updateConversationMsg(bean.getCid(), bean.getLastMessage());
                            }
                            // Every entry's cid is sorted.
                            for (ImConversation bean : conversations) {
                                ImCache.getInstance().sortMessage(bean.getCid());
                            }
                        }
                        onMessageReceived(null);
                    }
                    break;
                    // count stays 0 when the list is empty or its conversation is not cached; a
                    // null list sends no history callback at all.
                    case IMHANDLER_HANDER_RECEIVED_HISTORY_MESSAGE: {
                        int count = 0;
                        List<ImMessage> imMessageList = Util.getTypeObject(msg, new TypeToken<List<ImMessage>>() {}.getType());
                        if (imMessageList != null) {
                            boolean insert = msg.arg1 == 1;
                            //消息插入数据库
                            if (insert) {
                                for (ImMessage imMessage : imMessageList) {
                                    _imConversationCenter.getMessageService().insertConversation(imMessage);
                                }
                            }
                            if (!imMessageList.isEmpty()) {
                                // Only the first message's cid picks the conversation; its full
                                // local history is re-read from the database and merged into the
                                // cache, whose return value becomes the count.
                                ImMessage imMessage = imMessageList.get(0);
                                ImConversation conversation = ImCache.getInstance().getConversation(imMessage.getCid());
                                if (conversation != null) {
                                    List<ImMessage> localHistoryList = _imConversationCenter.getMessageService().queryList(conversation.getCid());
                                    count = ImCache.getInstance().updateHistoryMsg(conversation.getCid(), localHistoryList);
                                }
                            }
                            onHistoryBack(count);
                        }
                    }
                    break;
                    case IMHANDLER_HANDER_LOAD_MORE: {
                        // Reads the long and the string that loadMoreMessage stored, and forwards
                        // arg1 as the count.
                        long messageId = Util.getLong(msg);
                        String cid = Util.getString(msg);
                        _imConversationCenter._imMessageAgent.loadMoreMessage(cid, messageId, msg.arg1);
                    }
                    break;
                    // Clears database rows, the conversation's messages and the cache entry, then
                    // tells the center and the UI with a null message.
                    case IMHANDLER_HANDER_CLEAR_MESSAGE: {
                        ImConversation conversation = Util.getObject(msg, ImConversation.class);
                        if (conversation != null) {
                            _imConversationCenter.getMessageService().deleteConversation(conversation.getCid(), 0);
                            _imConversationCenter.getConversationService().deleteConversationMessage(conversation);
                            ImCache.getInstance().delectConversationMsg(conversation.getCid(), conversation.getLastMessage());
                            _imConversationCenter.onConversationChanged();
                            onMessageChange(null);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 消息状态改变
     *
     * @param message
     */
    public void onMessageChange(ImMessage message) {
        // The message is sent as JSON in a Bundle because _uiHandler rebuilds it with Gson; a null
        // message leaves the Bundle unset.
        Message msg = _uiHandler.obtainMessage(MSG_MESSAGE_CHAGE);
        if (message != null) {
            Bundle bundle = new Bundle();
            bundle.putString("message", GSONUtil.toJsonString(message));
            msg.setData(bundle);
        }
        msg.sendToTarget();
    }

    /**
     * Sends the conversation's last message; a null conversation or last message sends the event
     * without a body.
     */
    public void onMessageReceived(ImConversation message) {
        Message msg = _uiHandler.obtainMessage(MSG_MESSAGE_RECEIVED);
        if (message != null && message.getLastMessage() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("message", GSONUtil.toJsonString(message.getLastMessage()));
            msg.setData(bundle);
        }
        msg.sendToTarget();
    }

    /**
     * Can be called from any thread, because the event is posted to the UI looper.
     */
    public void onImConnect() {
        Message msg = _uiHandler.obtainMessage(MSG_MESSAGE_IMCONNECT);
        msg.sendToTarget();
    }

    /**
     * 历史数据回调
     *
     * @param count
     */
    public void onHistoryBack(int count) {
        Message msg = _uiHandler.obtainMessage(MSG_MESSAGE_HISTORY);
        msg.arg1 = count;
        msg.sendToTarget();
    }

    /**
     * 获取或新建会话
     *
     * @param toId
     * @param toType
     * @param customerId
     * @param hospitalId
     * @param user
     * @param callBack
     */
    public void getOrNewConversation(String toId, String toType, long customerId, long hospitalId, ImUser user, ConversationCallBack callBack) {
        // If the agent finds a conversation, it is registered with the center, given the user,
        // initialised and cached. Otherwise a local conversation keyed by tempId = user.getId() is
        // made, so user must be non-null. callBack is not null-checked.
        _imConversationCenter._imMessageAgent.loadConversationByToId(toId, toType, customerId, hospitalId, new ImMessageAgent.LoadCallBack() {
            @Override
            public void callBack(ImConversation imConversation) {
                if (imConversation != null) {
                    _imConversationCenter.insterConversation(imConversation);
                    imConversation.setImConversationCenter(_imConversationCenter);
                    imConversation.setImUser(user);
                    imConversation.initMsg();
                    ImCache.getInstance().putImConversation(imConversation);
                    callBack.callBack(imConversation);
                } else {
                    //如果没有创建一个
                    ImConversation clientConversation = new ImConversation();
                    clientConversation.setImConversationCenter(_imConversationCenter);
                    clientConversation.setTempId(user.getId());
                    clientConversation.setImUser(user);
                    clientConversation.initMsg();
                    ImCache.getInstance().putImConversation(clientConversation);
                    callBack.callBack(clientConversation);
                }
            }
        });
    }

    /**
     * 获取会话
     *
     * @param cid
     * @return
     */
    public ImConversation getConversation(long cid) {
        // Tries the cache, then the database; null when both miss. A database hit is attached to
        // the center and initialised, and any hit is put back into the cache.
        ImConversation conversation = ImCache.getInstance().getConversation(cid);
        if (conversation == null) {
            conversation = _imConversationCenter.getConversationService().query(cid);
            if (conversation == null) return null;
            conversation.setImConversationCenter(_imConversationCenter);
            conversation.initMsg();
        }
        ImCache.getInstance().putImConversation(conversation);
        return conversation;
    }

    /**
     * needLoad fires synchronously before the async load starts; a null callback is allowed, and a
     * miss reports null.
     */
    public void getConversation(String fromId, ImUser user, long createTime, ConversationCallBack conversationCallBack) {
        if (conversationCallBack != null) {
            conversationCallBack.needLoad();
        }
        _imConversationCenter._imMessageAgent.loadConversaion(fromId, createTime, new ImMessageAgent.LoadCallBack() {
            @Override
            public void callBack(ImConversation imConversation) {
                if (imConversation != null) {
                    _imConversationCenter.insterConversation(imConversation);
                    imConversation.setImConversationCenter(_imConversationCenter);
                    imConversation.setImUser(user);
                    imConversation.initMsg();
                    ImCache.getInstance().putImConversation(imConversation);
                    if (conversationCallBack != null) {
                        conversationCallBack.callBack(imConversation);
                    }
                } else if (conversationCallBack != null) {
                    conversationCallBack.callBack(null);
                }
            }
        });
    }

    /**
     * 下载消息
     *
     * @param message
     */
    public void downLoadMessage(ImMessage message) {
        // Returns early when downLoadStatus is 2 or a download URL is already set.
        if (message.downLoadStatus == 2 || !TextUtils.isEmpty(message.downLoadUrl)) {
            return;
        }
        // The emitted value is ignored; just("") with Schedulers.io only moves the download off
        // the calling thread.
        Observable.just("").subscribeOn(Schedulers
                .io()).subscribe(s -> {
            // The result is written onto the same message object and sent through
            // handerBackMessage, so storage and the UI update go through the background handler.
            DownLoadUtil.getInstance(_imService.getApplicationContext()).downLoadFile(message.getContent(), (status, url) -> {
                message.downLoadStatus = status;
                message.downLoadUrl = url;
                handerBackMessage(message);
            });
        });
    }

    /**
     * needLoad runs before the async lookup; callBack receives the conversation or null.
     */
    public interface ConversationCallBack {
        void needLoad();

        void callBack(ImConversation conversation);
    }

    /**
     * Every method is called on the thread that built ImChatManager, through _uiHandler.
     */
    public interface ImMessageLinstener {
        void onMessageChanged(ImMessage message);

        void onMessageReceived(ImMessage message);

        void onImConnect();

        void onHistoryRefresh(int count);

        void onLoadFail();
    }
}
