package cn.zenrorel.cmlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.cmlib.model.ConversationService;
import cn.zenrorel.cmlib.model.MessageService;
import cn.zenrorel.cmlib.model.UserService;
import cn.zenrorel.cmlib.model.db.IDBMessageService;
import cn.zenrorel.cmlib.model.memory.IMemoryConversationService;
import cn.zenrorel.cmlib.model.memory.IMemoryUserService;
import cn.zenrorel.cmlib.net.Service.INetConversation;
import cn.zenrorel.cmlib.net.Service.INetMessage;
import cn.zenrorel.cmlib.pase.imp.INetConversationParse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImConversationCenter {

    static ImConversationCenter _conversationCenter;

    ImMessageAgent _imMessageAgent;

    ImUser _imUser;

    ConversationService _conversationService;

    MessageService _messageService;

    UserService _userService;

    ImService _imService;

    Looper _looper;

    Handler _imHandler;

    Context _context;

    ArrayList<ImConversationLinstener> _imMessageLinsteners = new ArrayList<>();


    Handler _uiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case ONLINE_CONVERSATION_CHANGE:
                    onOnlineConversationChanged();
                    break;
                case OUTLINE_CONVERSATION_CHANGE:
                    onOutlineConversationChanged();
                    break;
                case HANDER_IM_SOCKET_CONNECT: {
                    refreshConversation();
                    chatManager().onImConnect();
                }
                break;
                case HANDER_REPOSE_ERROR: {
                    onConversationLoadfail();
                }
                break;
                case HANDER_REPOSE_MESSAGE: {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String alert = bundle.getString("message");
                        Intent it = new Intent();
                        it.setAction("cn.zenrorel.im");
                        it.setPackage(_context.getPackageName());
                        it.putExtra("message", alert);
                        _context.sendBroadcast(it);
                    }

                }
                break;
            }
        }
    };

    public static final int HANDER_IM_SOCKET_CONNECT = 0x03;
    public static final int HANDER_REPOSE_ERROR = 0x04;
    public static final int HANDER_REPOSE_MESSAGE = 0x05;

    private static final int IMHANDLER_RESETALLSENINGMESSAGE = 0x01;
    private static final int IMHANDLER_MAKEALLREADER = 0x02;
    private static final int IMHANDLER_UPDATECONVERSATION = 0x3;
    private static final int IMHANDLER_UPDATECONVERSATION_ID = 0x4;
    private static final int IMHANDLER_INSETCONVERSATION = 0x5;

    public static final int ONLINE_CONVERSATION_CHANGE = 0x1;
    public static final int OUTLINE_CONVERSATION_CHANGE = 0x2;
    ImChatManager _chatManager;
    ImClient _imClient;

    ImConversationCenter(Context context, ImClient imClient, ImService imService, Looper looper) {
        this._imClient = imClient;
        this._imService = imService;
        this._context = context;
        this._looper = looper;
        _chatManager = new ImChatManager(this, _imClient, imService, _looper);
        _imMessageAgent = new ImMessageAgent(this);

    }


    public void init() {
        initConversactionProxy(new INetConversation(new INetConversationParse()));
        initConversationService(new IMemoryConversationService(_context));
        initIMemoryMessageService(new IDBMessageService(_context));
        initUserService(new IMemoryUserService(_context));
        initImLooper();
        _imMessageAgent.initMessageProxy(new INetMessage());
        if (ImCache.getInstance().getImUser() != null) {
            _imUser = ImCache.getInstance().getImUser();
        }
    }

    public ImConversationCenter initConversactionProxy(ConversactionProxy conversationProxy) {
        _imMessageAgent.initConversactionProxy(conversationProxy);
        return this;
    }

    public ImConversationCenter initConversationService(ConversationService conversationService) {
        this._conversationService = conversationService;
        _imMessageAgent.initConversationService(conversationService);
        return this;
    }

    public ImConversationCenter initUserService(UserService userService) {
        this._userService = userService;
        return this;
    }

    public ImConversationCenter initIMemoryMessageService(MessageService messageService) {
        this._messageService = messageService;
        return this;
    }

    public static ImConversationCenter getInstance() {
        if (_conversationCenter == null) {
            Log.e("LC_IM_CM", "application not init");
        }
        return _conversationCenter;
    }

    public ImChatManager chatManager() {
        if (_chatManager == null) {
            throw new RuntimeException("application not init");
        }
        return _chatManager;
    }

    public void registerImMessageLinstener(int Type, ImConversationLinstener conversactionList) {
        _imMessageLinsteners.add(conversactionList);
    }

    public ImUser getImUser() {
        return this._imUser;
    }

    public void register(ImUser user, String userToken) {
        ImCache.getInstance().setUserToken(userToken);
        ImCache.getInstance().setImUser(user);
        this._imUser = user;
        requestToken();
    }

    public void reset(String imUrl, String httpUrl) {
        ImCache.getInstance().setImUrl(imUrl);
        ImCache.getInstance().setHttpUrl(httpUrl);
        _imService.disConnect();
        _imService.reConnect();
    }


    public void unRegister() {
        ImCache.getInstance().setToken("");
        ImCache.getInstance().setUserToken("");
        _imService.disConnect();
    }

    public void unregisterImMessageLinstener(ImConversationLinstener linstener) {
        _imMessageLinsteners.remove(linstener);
    }


    public ConversationService getConversationService() {
        return this._conversationService;
    }

    public MessageService getMessageService() {
        return this._messageService;
    }

    public UserService getUserService() {
        return this._userService;
    }

    public void setUserService(UserService userService) {
        this._userService = userService;
    }

    public ImMessageAgent getMessageAgent() {
        return this._imMessageAgent;
    }

    public void requestToken() {
        String userToken = ImCache.getInstance().getUserToken();
        ImCache.getInstance().setToken(userToken);
    }

    public void initImLooper() {
        this._imHandler = new Handler(_looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case IMHANDLER_RESETALLSENINGMESSAGE: {
                        boolean isSuccess = _messageService.resetAllsendingMessage();
                        if (!isSuccess) {
                            isSuccess = ImCache.getInstance().resetAllsendingMessage();
                        }
                        if (isSuccess) {
                            _chatManager.onMessageChange(null);
                        }
                    }
                    break;
                    case IMHANDLER_MAKEALLREADER: {
                        long uid = Util.getLong(msg);
                        _conversationService.updateConversationReads(uid);
                        onConversationChanged();
                    }
                    break;
                    case IMHANDLER_UPDATECONVERSATION: {
                        List<ImConversation> list = (List<ImConversation>) Util.getTypeObject(msg, (new TypeToken<List<ImConversation>>() {
                        }).getType());
                        if (list != null) {
                            _conversationService.updateConversation(list);
                            for (ImConversation con : list) {
                                _userService.insert(con.getImUser());
                            }
                        }
                        onConversationChanged();
                    }
                    break;
                    case IMHANDLER_UPDATECONVERSATION_ID: {
                        ImConversation imConversation = (ImConversation) Util.getTypeObject(msg, (new TypeToken<ImConversation>() {
                        }).getType());
                        if (imConversation != null)
                            _conversationService.updateConversation(imConversation);
                    }
                    case IMHANDLER_INSETCONVERSATION: {
                        ImConversation imConversation = (ImConversation) Util.getTypeObject(msg, (new TypeToken<ImConversation>() {
                        }).getType());
                        if (imConversation != null)
                            _conversationService.insetConversation(imConversation);
                    }
                    break;
                    default: {

                    }
                    break;

                }
            }
        };
    }


    public void resetAllsendingMessage() {
        if (TextUtils.isEmpty(ImCache.getInstance().getToken())) return;
        _imHandler.obtainMessage(IMHANDLER_RESETALLSENINGMESSAGE).sendToTarget();
    }


    public void makeAllReader(long uid) {
        Message message = _imHandler.obtainMessage(IMHANDLER_MAKEALLREADER);
        Util.putLong(message, uid);
        message.sendToTarget();
    }

    public void insterConversation(ImConversation imConversation) {
        Message message = _imHandler.obtainMessage(IMHANDLER_INSETCONVERSATION);
        Util.putObject(message, imConversation);
        message.sendToTarget();
    }

    public void updateConversations(List<ImConversation> list) {
        Message message = _imHandler.obtainMessage(IMHANDLER_UPDATECONVERSATION);
        Util.putObject(message, list);
        message.sendToTarget();
    }

    public void updateConversation(ImConversation conversation) {
        Message message = _imHandler.obtainMessage(IMHANDLER_UPDATECONVERSATION_ID);
        Util.putObject(message, conversation);
        message.sendToTarget();
    }


    public List<ImConversation> getOnlineConversation() {
        return _conversationService.queryList(0);
    }

    public int getUnreadCount() {
        int count = 0;
        for (ImConversation conversation : getOnlineConversation()) {
            count += conversation.getUnreads();
        }
        return count;
    }

    public void onOnlineConversationLoading() {
        for (ImConversationLinstener linstener : _imMessageLinsteners) {
            if (linstener != null) {
                linstener.onMessageChange(getOnlineConversation());
                linstener.loadingChange(ImConversationLinstener.STATUS_LOADING);
            }
        }
    }

    public void onOnlineConversationChanged() {
        for (ImConversationLinstener linstener : _imMessageLinsteners) {
            if (linstener != null) {
                linstener.onMessageChange(getOnlineConversation());
                linstener.loadingChange(ImConversationLinstener.STATUS_LOADOK);
            }
        }
    }

    public void onOutlineConversationChanged() {
        for (ImConversationLinstener linstener : _imMessageLinsteners) {
            if (linstener != null) {
                linstener.onMessageChange(getOnlineConversation());
                linstener.loadingChange(ImConversationLinstener.STATUS_LOADOK);
            }
        }

    }

    public interface ImConversationLinstener {

        int TYPE_ONLINE = 0x1;
        int STATUS_LOADING = 0x1;
        int STATUS_LOADOK = 0x2;

        void loadingChange(int status);

        void loadingFail();

        void onMessageChange(List<ImConversation> conversation);
    }

    public void onConversationLoadfail() {
        for (ImConversationLinstener linstener : _imMessageLinsteners) {
            if (linstener != null) {
                linstener.onMessageChange(getOnlineConversation());
                linstener.loadingFail();
            }
        }
    }

    public void onImConnect() {
        _uiHandler.obtainMessage(HANDER_IM_SOCKET_CONNECT).sendToTarget();
    }

    public void onConversationChanged() {
        _uiHandler.obtainMessage(ONLINE_CONVERSATION_CHANGE).sendToTarget();
    }

    public void onConversationFail() {
        _uiHandler.obtainMessage(HANDER_REPOSE_ERROR).sendToTarget();
        _uiHandler.obtainMessage(ONLINE_CONVERSATION_CHANGE).sendToTarget();
    }
    public void onMessagePush(ImConversation conversation) {
        Message message = _uiHandler.obtainMessage(HANDER_REPOSE_MESSAGE);
        Bundle bundle = new Bundle();
        JSONObject json = new JSONObject();
        try {
            json.put("id", conversation.getCid());
            if (conversation.getLastMessage() != null) {
                if (conversation.getLastMessage().getType() == 3)
                    return;
                if (conversation.getLastMessage().getDirection() != 1)
                    return;
                json.put("alert", conversation.getLastMessage().getImUser().getName() + ":" + conversation.getLastMessage().getContent());
                String info = ImCache.getInstance().getImUser().getId();
                if (!TextUtils.isEmpty(info)) {
                    String[] infos = info.split("_");
                    if (infos.length > 1) {
                        json.put("link", "eky://entrance/consultation/?tenantId="+infos[0]+"&providerId="+infos[1]);
                    }
                }
            }

            json.put("title", "您有一条问诊消息");

            json.put("name", "msg.scrm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString("message", json.toString());
        message.setData(bundle);
        message.sendToTarget();
    }

    public void refreshConversation() {
        _imMessageAgent.refreshConversation();
    }

}
