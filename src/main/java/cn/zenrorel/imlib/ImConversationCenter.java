/*
 * Acts as the service-wide hub of the IM library: ImService creates one instance, stores it in the
 * static field read by getInstance and calls init, which wires the network proxies, in-memory
 * stores and the worker Handler. Data work such as clearing unreads, storing fetched conversations
 * or resetting sending messages is posted to the worker Handler on the service's looper. Results
 * are posted back to the UI Handler, which hands them to registered listeners or broadcasts pushed
 * messages. Token handling goes through ImCache: register stores the user token, and requestToken
 * exchanges it for an access token and restarts the socket.
 */
package cn.zenrorel.imlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.imlib.model.ConversationService;
import cn.zenrorel.imlib.model.MessageService;
import cn.zenrorel.imlib.model.UserService;
import cn.zenrorel.imlib.model.memory.IMemoryConversationService;
import cn.zenrorel.imlib.model.memory.IMemoryMessageService;
import cn.zenrorel.imlib.model.memory.IMemoryUserService;
import cn.zenrorel.imlib.net.Service.API;
import cn.zenrorel.imlib.net.Service.INetConversation;
import cn.zenrorel.imlib.net.Service.INetMessage;
import cn.zenrorel.imlib.pase.imp.INetConversationParse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * im 消息业务中心、上下抽象
 * 中心，管理数据
 * 上，管理业务
 */
public class ImConversationCenter {
    /**
     * Message codes for the UI Handler: 1 and 2 refresh listeners, 3 reacts to a socket connect, 4
     * reports a load failure and 5 broadcasts a pushed message.
     */
    public static final int HANDER_IM_SOCKET_CONNECT = 3;
    public static final int HANDER_REPOSE_ERROR = 4;
    public static final int HANDER_REPOSE_MESSAGE = 5;
    public static final int ONLINE_CONVERSATION_CHANGE = 1;
    public static final int OUTLINE_CONVERSATION_CHANGE = 2;

    /**
     * Set by ImService.onCreate before init runs, and null until the service has been created.
     */
    static ImConversationCenter _conversationCenter; //消息中心, 单例

    /**
     * Built by initImLooper on the looper passed to the constructor, so every method that posts to
     * it needs init to have run first.
     */
    Handler _imHandler; //异步、普通消息处理

    /**
     * Listeners are kept in insertion order; registering the same one twice gets it notified
     * twice, and unregister removes only its first entry.
     */
    ArrayList<ImConversationLinstener> _imMessageLinsteners = new ArrayList<>(); //消息中心对外发消息的回调接口

    /**
     * Created without a looper while the center is constructed, so it runs on the constructing
     * thread; ImService.onCreate builds the center on the main thread.
     */
    Handler _uiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                //更新会话列表
                case ONLINE_CONVERSATION_CHANGE:
                    onOnlineConversationChanged();
                    break;
                case OUTLINE_CONVERSATION_CHANGE:
                    onOutlineConversationChanged();
                    break;

                // The conversation list refresh starts before the chat manager hears of the
                // connect.
                case HANDER_IM_SOCKET_CONNECT:
                    //websoket 连接成功
                    refreshConversation();
                    chatManager().onImConnect();
                    break;

                //更新会话列表 失败
                case HANDER_REPOSE_ERROR:
                    onConversationLoadfail();
                    break;

                //收到消息
                case HANDER_REPOSE_MESSAGE:
                    // The bundle carries the JSON text built by onMessagePush; it is rebroadcast
                    // under the library's action and limited to this app's package.
                    Bundle bundle = msg.getData();
                    if(bundle != null){
                        String message = bundle.getString("message");
                        Intent intent = new Intent();
                        intent.setAction("cn.zenrorel.im");
                        intent.setPackage(_context.getPackageName());
                        intent.putExtra("message", message);
                        _context.sendBroadcast(intent);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    //注册代理
    UserService _userService;
    ConversationService _conversationService;
    MessageService _messageService;
    ImMessageAgent _imMessageAgent;

    ImClient _imClient;
    ImService _imService;

    Context _context;

    Looper _looper;

    ImChatManager _chatManager;

    ImUser _imUser;

    /**
     * Only code in this package, such as ImService, can construct the center; the chat manager and
     * the message agent are built here and hold a reference back to it.
     */
    ImConversationCenter(Context context, ImClient client, ImService service, Looper looper) {
        _imClient = client;
        _imService = service;
        _context = context;
        _looper = looper;

        _chatManager = new ImChatManager(this, _imClient, _imService, _looper);//消息业务管理器
        //消息经纪人：连接业务中心和服务
        _imMessageAgent = new ImMessageAgent(this);
    }

    /**
     * The agent must receive its proxy and conversation service, and the worker Handler must
     * exist, before any update or refresh call arrives; the cached user replaces the current one
     * only when the cache holds one.
     */
    public void init(){
        //替换成linkcare代理
        initConversactionProxy(new INetConversation(new INetConversationParse()));
        initConversationService(new IMemoryConversationService(_context));
        initIMemoryMessageService(new IMemoryMessageService());
        initUserService(new IMemoryUserService(_context));
        initImLooper();
        _imMessageAgent.initMessageProxy(new INetMessage());

        //从缓存获取imUser的数据
        if(ImCache.getInstance().getImUser() != null){
            _imUser = ImCache.getInstance().getImUser();
        }

    }

    /**
     * Chainable like the other init methods; the proxy is kept only in the agent, not in a field
     * here.
     */
    public ImConversationCenter initConversactionProxy(ConversactionProxy conversactionProxy){
        //获取会话列表
        _imMessageAgent.initConversactionProxy(conversactionProxy);

        return this;
    }

    /**
     * Stored both here and in the agent, so the two share one conversation store.
     */
    public ImConversationCenter initConversationService(ConversationService conversationService) {
        _conversationService = conversationService;
        _imMessageAgent.initConversationService(conversationService);
        return this;
    }

    public ImConversationCenter initUserService(UserService userService) {
        _userService = userService;
        return this;
    }

    public ImConversationCenter initIMemoryMessageService(MessageService messageService) {
        _messageService = messageService;
        return this;
    }

    /**
     * Returns null, after an error log, until ImService has created the center.
     */
    public static ImConversationCenter getInstance() {
        if (_conversationCenter == null) {
            Log.e("LC_IM_WEI", "application not init");
        }
        return _conversationCenter;
    }

    public ImChatManager chatManager(){
        if(_chatManager == null){
            throw new RuntimeException("application not init");
        }
        return _chatManager;
    }

    //注册会话回调
    public void registerImMessageLinstener(int type, ImConversationLinstener imMessageLinstener){
        _imMessageLinsteners.add(imMessageLinstener);
    }

    /**
     * 获取imUser
     * @return
     */
    public ImUser getImUser() {
        return _imUser;
    }

    /**
     * im 注册
     * 1、写入im用户信息，写入token
     * 2、重置im链接
     * @param token
     */
    public void register(ImUser user, String token) {
        //写入token
        ImCache.getInstance().setUserToken(token);
        // The user is kept in memory only; ImLibrary.register is the call that writes a user to
        // ImCache.
        _imUser = user;

        // Does nothing if an access token is already cached, so re-registering while a token is
        // set keeps that token.
        requestToken();
    }

    /**
     * im 重置
     */
    public void reset(String imUrl,String httpUrl) {
        // reConnect reads the socket URL back from ImCache, so the new URL must be stored before
        // the restart.
        ImCache.getInstance().setImUrl(imUrl);
        ImCache.getInstance().setHttpUrl(httpUrl);

        //关闭当前链接
        _imService.disConnect();
        //重新连接
        _imService.reConnect();
    }

    /**
     * im 反注册：退出当前用户
     * 1、清除token
     * 2、关闭im
     */
    public void unRegister() {
        // With the access token empty, reConnect and resetAllsendingMessage both return early, so
        // the socket stays closed until a new token is fetched.
        ImCache.getInstance().setToken("");
        ImCache.getInstance().setUserToken("");
        _imService.disConnect();
    }

    /**
     * 删除注册回调
     * @param imMessageLinstener
     */
    public void unregisterImMessageLinstener(ImConversationLinstener imMessageLinstener){
        _imMessageLinsteners.remove(imMessageLinstener);
    }

    public ConversationService getConversationService() {
        return _conversationService;
    }

    public MessageService getMessageService() {
        return _messageService;
    }

    public UserService getUserService() {
        return _userService;
    }

    public void setUserService(UserService userService) {
        this._userService = userService;
    }

    public ImMessageAgent getMessageAgent() {
        return _imMessageAgent;
    }

    /**
     * 异步取token
     */
    public void requestToken() {
        // Two guards: an access token already present leaves nothing to fetch, and an empty user
        // token leaves nothing to exchange.
        String userToken = ImCache.getInstance().getUserToken();
        if(!TextUtils.isEmpty(ImCache.getInstance().getToken()) || TextUtils.isEmpty(userToken)){
            return;
        }
        API.Creator.create()
                .getToken()
                .subscribeOn(Schedulers.io())
                .map(resp -> resp.data)
                .onErrorReturn(e -> {
                    // A 401 answer clears both tokens and closes the socket through unRegister;
                    // every error becomes null, which the subscriber below ignores.
                    if(e instanceof HttpException && ((HttpException) e).response().code() == 401){
                        unRegister();
                    }
                    return null;
                })
                .cache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> {
                    if (resp != null) {
                        // The access token is stored before reConnect because reConnect returns
                        // early while it is empty.
                        ImCache.getInstance().setToken(resp.im_access_token);
                        //token生成，启动im服务
                        _imService.disConnect();
                        _imService.reConnect();
                    }
                });

    }

    /**
     * Restarts the service's tick loop when the service has no connected client on record.
     */
    public void retryTickClientIfNeed() {
        _imService.retryTickClientIfNeed();
    }

    //---------------------------------------
    private static final int IMHANDLER_RESETALLSENINGMESSAGE = 1;
    /**
     * Equals 2, so the four worker codes are 1 to 4 and stay distinct.
     */
    private static final int IMHANDLER_MAKEALLREADER = IMHANDLER_RESETALLSENINGMESSAGE << 1;
    private static final int IMHANDLER_UPDATECONVERSATION = 3;
    private static final int IMHANDLER_UPDATECONVERSATION_ID = 4;

    public void initImLooper(){
        //创建im线程
        _imHandler = new Handler(_looper){
            // Runs on the service's ImThread, so store updates made here happen one after another.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){

                    //重置所有发送中的消息
                    case IMHANDLER_RESETALLSENINGMESSAGE:
                        boolean b = _messageService.resetAllsendingMessage();
                        // Non-short-circuit or: the cache reset runs even when the store already
                        // reported changes, and the chat manager is told once if either changed.
                        if(b | ImCache.getInstance().resetAllsendingMessage()){
                            _chatManager.onMessageChange(null);
                        }
                        break;

                    //清除会话未读数
                    case IMHANDLER_MAKEALLREADER:
                        // The conversation id travels in the Message through Util.putLong in
                        // makeAllReader.
                        long cid = Util.getLong(msg);
                        _conversationService.updateConversationReads(cid);
                        onConversationChanged();
                        break;

                    //更新会话列表
                    case IMHANDLER_UPDATECONVERSATION:
                        // Read back from the Message with a list type; a null result skips the
                        // stores, but listeners are still notified below.
                        List<ImConversation> conversations = (List<ImConversation>) Util.getTypeObject(msg, new TypeToken<List<ImConversation>>(){}.getType());

                        if(conversations != null){
                            _conversationService.updateConversation(conversations);

                            for(ImConversation conversation : conversations){
                                // Each conversation's user is also saved to the user store.
                                _userService.insert(conversation.getImUser());
                            }
                        }

                        //回调
                        onConversationChanged();
                        break;

                    //更新会话列表 id
                    case IMHANDLER_UPDATECONVERSATION_ID:
                        ImConversation conversation = (ImConversation) Util.getTypeObject(msg, new TypeToken<ImConversation>(){}.getType());
                        if(conversation != null){
                            // A single conversation update is stored without notifying listeners,
                            // unlike the list update.
                            _conversationService.updateConversation(conversation);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Skipped when no access token is cached.
     */
    public void resetAllsendingMessage() {

        //没有登录
        if(TextUtils.isEmpty(ImCache.getInstance().getToken())){
            return;
        }

        //重置所有发送中的消息
        _imHandler.obtainMessage(IMHANDLER_RESETALLSENINGMESSAGE).sendToTarget();
    }

    /**
     * This and the next two methods hand their argument to the worker Handler and return at once;
     * the store change happens later on the IM thread.
     */
    public void makeAllReader(long cid) {
        Message message = _imHandler.obtainMessage(IMHANDLER_MAKEALLREADER);
        Util.putLong(message, cid);
        message.sendToTarget();
    }

    public void updateConversations(List<ImConversation> imConversations) {
        Message message = _imHandler.obtainMessage(IMHANDLER_UPDATECONVERSATION);
        Util.putObject(message, imConversations);
        message.sendToTarget();
    }

    public void updateConversation(ImConversation imConversation) {
        Message message = _imHandler.obtainMessage(IMHANDLER_UPDATECONVERSATION_ID);
        Util.putObject(message, imConversation);
        message.sendToTarget();
    }


    /*****************************************************************************/
    //网络回调

    /**
     * 获得在线会话
     * @return
     */
    public List<ImConversation> getOnlineConversation() {
        // List 0 of the conversation store serves as the online list.
        return _conversationService.queryList(0);
    }

    /**
     * Sums unreads over the online list, e.g. conversations with 2 and 3 unread give 5; an empty
     * list gives 0.
     */
    public int getUnreadCount(){
        int result = 0;
        List<ImConversation> conversations = getOnlineConversation();
        for(ImConversation conversation : conversations){
            result += conversation.getUnreads();
        }
        return result;
    }

    /**
     * 会话方案回调接口
     */
    public interface ImConversationLinstener {
        int TYPE_ONLINE = 1;
        int STATUS_LOADING = 1;
        /**
         * 1 shifted left once is 2, so the two statuses differ.
         */
        int STATUS_LOADOK = STATUS_LOADING <<1;
        void loadingChange(int status);
        void loadingFail();
        void onMessageChange(List<ImConversation> imConversations);
    }

    /**
     * Conversation lookup callback of the app's screens; it is a ConversationCallBack of the chat
     * manager that hands the result to callback.
     */
    public interface GetConversationCallback extends ImChatManager.ConversationCallBack {
        void callback(ImConversation imConversation);

        @Override
        default void callBack(ImConversation conversation) {
            callback(conversation);
        }
    }

    /**
     * Each listener gets the currently stored list first and then the loading status.
     */
    public void onOnlineConversationLoading(){
        for(ImConversationLinstener linstener : _imMessageLinsteners){
            if(linstener != null){
                linstener.onMessageChange(getOnlineConversation());
                linstener.loadingChange(ImConversationLinstener.STATUS_LOADING);
            }
        }
    }

    public void onOnlineConversationChanged(){
        for(ImConversationLinstener linstener : _imMessageLinsteners){
            if(linstener != null){
                linstener.onMessageChange(getOnlineConversation());
                linstener.loadingChange(ImConversationLinstener.STATUS_LOADOK);
            }
        }
    }

    /**
     * Reports the same online list as onOnlineConversationChanged; no offline list is passed to
     * listeners.
     */
    public void onOutlineConversationChanged(){
        for(ImConversationLinstener linstener : _imMessageLinsteners){
            if(linstener != null){
                linstener.onMessageChange(getOnlineConversation());
                linstener.loadingChange(ImConversationLinstener.STATUS_LOADOK);
            }
        }
    }

    /**
     * Even on failure, listeners receive the stored online list before loadingFail.
     */
    public void onConversationLoadfail() {
        for(ImConversationLinstener linstener : _imMessageLinsteners){
            if(linstener != null){
                linstener.onMessageChange(getOnlineConversation());
                linstener.loadingFail();
            }
        }
    }

    /**
     * These three methods post to the UI Handler, so the listener calls they lead to run on its
     * thread whatever thread calls them.
     */
    public void onImConnect(){
        _uiHandler.obtainMessage(HANDER_IM_SOCKET_CONNECT).sendToTarget();
    }
    public void onConversationChanged() {
        _uiHandler.obtainMessage(ONLINE_CONVERSATION_CHANGE).sendToTarget();
    }

    /**
     * The error is posted before the change and the Handler delivers them in that order, so
     * listeners see loadingFail and then STATUS_LOADOK.
     */
    public void onConversationFail() {
        _uiHandler.obtainMessage(HANDER_REPOSE_ERROR).sendToTarget();

        _uiHandler.obtainMessage(ONLINE_CONVERSATION_CHANGE).sendToTarget();
    }

    /**
     * 用来发广播，通知到前端
     * @param imConversation
     */
    public void onMessagePush(ImConversation imConversation) {
        // Builds a JSON payload with id, title and name, plus alert and link when the last message
        // qualifies, and posts it to the UI Handler, which broadcasts it.
        Message message = _uiHandler.obtainMessage(HANDER_REPOSE_MESSAGE);

        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", imConversation.getCid());
            if(imConversation.getLastMessage() != null){
                //自定义消息，不会显示在通知栏
                if(imConversation.getLastMessage().getType() == 3){
                    return;
                }
                //仅仅推送其他人发送的消息
                if(imConversation.getLastMessage().getDirection() != 1){
                    return;
                }

                // The alert is sender name, a colon and the content, e.g. a sender A with content
                // hi gives A:hi.
                jsonObject.put("alert", imConversation.getLastMessage().getImUser().getName() + ":" + imConversation.getLastMessage().getContent());

                String providerId = ImCache.getInstance().getImUser().getId();
                if(!TextUtils.isEmpty(providerId)){
                    // The cached user's id is split on underscores; an id like t_p gives tenant t
                    // and provider p, and an id without an underscore adds no link.
                    String[] s = providerId.split("_");
                    if(s.length > 1) {
                        jsonObject.put("link", "eky://entrance/consultation/?tenantId=" + s[0] + "&providerId=" + s[1]);
                    }
                }
            }
            // Title and name are added even when there is no last message, so the broadcast then
            // carries only id, title and name.
            jsonObject.put("title", "您有一条问诊消息");
            jsonObject.put("name", "msg.scrm");
        } catch (JSONException e) {
            // A JSON failure is only printed; fields put before it are still sent.
            e.printStackTrace();
        }

        bundle.putString("message", jsonObject.toString());
        message.setData(bundle);
        message.sendToTarget();
    }

    public void refreshConversation() {
        _imMessageAgent.refreshConversation();
    }
}
