/*
 * Turns a raw push payload into a PushMessage, picks a notification code for it, and applies its
 * side effects to session state, cached message lists and event-bus listeners. Callers run
 * initMessager first with the JSON text, because initIntentType and handleMessage both return at
 * once while mPushMessage is null. Both of those methods read the message name and may write
 * mIntentType, so when both run, the one that runs later can overwrite the code set by the other.
 * Many branches check a notice switch in Settings and leave mIntentType untouched when that switch
 * is off. Settings and MessageData are obtained once in the constructor and reused by every call.
 */
package cn.zenrorel.eky.push;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrorel.eky.event.AccountStateEvent;
import cn.zenrorel.eky.event.DiagnoseOnlineEvent;
import cn.zenrorel.eky.event.InvitingEvent;
import cn.zenrorel.eky.model.Identify;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.bean.logon.BlackUser;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.SassInfo;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.bean.system.NoticeReg;
import cn.zenrorel.service.event.NoticeEvent;
import cn.zenrorel.service.fragment.inf.BlackUserCallback;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BaseMessageHandler {

    /**
     * Codes stored in mIntentType to say which notification to raise. NOTIFICATION_DEFUALT means
     * none was chosen, and NOTIFICATION_LINK is shared by many unrelated message families.
     */
    public static final int NOTIFICATION_DEFUALT = -1;
    public static final int NOTIFICATION_APPT_UPDATE = 1;
    public static final int NOTIFICATION_INTERROGATION = 3;
    public static final int NOTIFICATION_COMMENT = 4;
    public static final int NOTIFICATION_FAV_SUPPORT = 5;
    public static final int NOTIFICATION_MSG_SYSTEM = 6;

    public static final int MESSAGE_MEMBERINVITE  = 8 ;
    public static final int MESSAGE_ACCOUNT = 9;
    public static final int NAVIGATION_SCHEMA = 10;//我的消息部分
    public static final int NOTIFICATION_LINK = 11;
    public static final int NOTIFICATION_INTERROGATION_SRCM2 = 12;
    public static final int NOTIFICATION_APPT = 13;
    public static final int NOTIFICATION_FOLLOWUP = 14;
    public static final int NOTIFICATION_CHAT_SIGNE_SCRM2 = 15;
    public static final int NOTIFICATION_CHAT_GROUP_SCRM2 = 16;
    public static final int NOTIFICATION_WORK_BOSS_PSI_WEEK = 17;
    public static final int NOTIFICATION_SMART_CARD = 18;//智能牙刷

    /**
     * Stays NOTIFICATION_DEFUALT when no branch matches or the matching branch's switch is off.
     * Nothing here resets it between messages, so a reused handler keeps the previous code.
     */
    protected int mIntentType = NOTIFICATION_DEFUALT;
    protected Context mContext;
    /**
     * Reloads reminders, conversations and message lists. Its cache also holds the message
     * observers that handleMessage notifies.
     */
    protected MessageData mMessageData;
    protected Settings _settings;
    protected Session _session;
    /**
     * Parsed form of the last payload given to initMessager; it is null until initMessager first
     * runs.
     */
    protected PushMessage mPushMessage;

    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper, and
     * every posted observer callback runs on that thread.
     */
    private Handler handler = new Handler();

    public BaseMessageHandler(Context context){
        this.mContext = context;
        mMessageData = new MessageData(context);
        _settings =Settings.getInstance(context);
        _session = Session.getInstance(context);
    }

    /**
     * Copies each known top-level key into a fresh PushMessage only when the key is present. Any
     * exception is swallowed and stops parsing, so later fields stay unset: a body that is not
     * valid JSON keeps id, name, alert, timestamp and body, but leaves link and title empty.
     */
    public void initMessager(String message){
        try{
            mPushMessage = new PushMessage();
            JSONObject object = new JSONObject(message);
            if(object.has("id")){
                mPushMessage.setId(object.getString("id"));
            }
            if(object.has("name")){
                mPushMessage.setName(object.getString("name"));                
            }
            if(object.has("alert")){
                mPushMessage.setAlert(object.getString("alert"));                
            }
            if(object.has("timestamp")){
                mPushMessage.setTimestamp(object.getLong("timestamp"));                
            }
            if(object.has("body")){
                // The raw body text is kept for the typed parsing done later through RestHelper;
                // here it is parsed only to derive the alert.
                mPushMessage.setBody(object.get("body").toString());
                String bodyMessage = object.getString("body");
                if(bodyMessage != null && !TextUtils.isEmpty(bodyMessage) && !"null".equals(bodyMessage)){
                    JSONObject bodyJsonObj = new JSONObject(bodyMessage);
                    // For names containing msg.sys, the alert is replaced by the content field of
                    // the body's lastMessage, which is itself nested JSON text. A missing key
                    // throws and ends parsing.
                    if(!TextUtils.isEmpty(mPushMessage.getName()) && mPushMessage.getName().contains("msg.sys")){
                        String lastMessage = bodyJsonObj.getString("lastMessage");
                        JSONObject lastMessageObj = new JSONObject(lastMessage);
                        String messageAlert = lastMessageObj.getString("content");
                        mPushMessage.setAlert(messageAlert);
                    }
                }
            }
            if(object.has("link")){
                mPushMessage.setLink(object.getString("link"));
            }
            if(object.has("title")){
                mPushMessage.setTitle(object.getString("title"));
            }
        }catch (Exception e){
            
        }
    }

    /**
     * Maps the message name onto an intent code by testing substrings in a fixed order, so the
     * first matching branch wins. For example, a name containing both mcm and msg.post.liked
     * yields NOTIFICATION_INTERROGATION. It returns without change when there is no parsed message
     * or no name.
     */
    public void initIntentType(){
        if(mPushMessage == null){
            return;
        }
        String name = mPushMessage.getName();
        String body = mPushMessage.getBody();
        if(name == null){
            return;
        }
        //预约记录
        if(name.contains("followup") && (name.equals("appt.created") || name.equals("appt.updated"))){
            mIntentType = NOTIFICATION_APPT;
        }else if(name.equals("appt.created") || name.equals("appt.updated")){
            // Exact appointment events are told apart by the body. A non-empty recordUpdatedTime
            // gives the update code 1; anything else, including a null parse result, gives code
            // 13.
            Appointment appointment = RestHelper.getInstanceByJSON(body, Appointment.class);
            if(appointment != null && !TextUtils.isEmpty(appointment.getRecordUpdatedTime())){
                mIntentType = NOTIFICATION_APPT_UPDATE;
            }else{
                mIntentType = NOTIFICATION_APPT;
            }
        }else if(name.contains("msg.saas.appt")){
            // Gated by the appointment notice switch; when the switch is off, the earlier
            // mIntentType is kept, as in the other gated branches below.
            if(_settings.getApptNotice()){
                mIntentType = NOTIFICATION_APPT;
            }
        }else if(name.contains("msg.saas.followup")){
            if(_settings.getFollowupNotice()){
                mIntentType = NOTIFICATION_FOLLOWUP;
            }
        }else if(name.contains("mcm")){
            //聊天
            mIntentType = NOTIFICATION_INTERROGATION;
        }else if(name.contains("msg.post.liked") || name.contains("msg.post.faved")){
            //喜欢，收藏
            mIntentType = NOTIFICATION_FAV_SUPPORT;
        }else if(name.contains("msg.post.commented")){
            //评论
            mIntentType = NOTIFICATION_COMMENT;
        }else if(name.contains("msg.notice")){
            //h5定制消息
            mIntentType = NOTIFICATION_LINK;
        }else if(name.contains("msg.sys")){
            //系统
            if(_settings.getSystemNotice()){
                mIntentType = NOTIFICATION_MSG_SYSTEM;
            }
        }else if(name.contains("msg.memberInvite")){
            mIntentType = MESSAGE_MEMBERINVITE;
        }else if(name.contains("msg.scrm")){
            //自诊问诊
            if(_settings.getInterrogationNotice()){
                mIntentType = NOTIFICATION_INTERROGATION_SRCM2;
            }
        }else if(name.contains("msg.chat.single")){
            mIntentType = NOTIFICATION_CHAT_SIGNE_SCRM2;
        }else if(name.contains("msg.chat.group")){
            mIntentType = NOTIFICATION_CHAT_GROUP_SCRM2;
        }else if(name.contains("msg.post.subscribed")){
            //提醒售后消息
            mIntentType = NOTIFICATION_LINK;
        }else if(name.contains("msg.saas.workflow")){
            //审批消息
            if(_settings.getApprovalNotice()){
                mIntentType = NOTIFICATION_LINK;
            }
        }else if(name.contains("msg.mall.order")){
            //商城订单消息
            if(_settings.getStoreNotice()){
                mIntentType = NOTIFICATION_LINK;
            }
        }else if(name.contains("msg.work.attendance")){
            //员工打卡
            mIntentType = NOTIFICATION_LINK;
        }else if(name.contains("msg.redpacket.unreceived")){
            //红包相关
            mIntentType = NOTIFICATION_LINK;
        }else if(name.contains("msg.mall.purchase-sell-stock")){
            //进销存
            mIntentType = NOTIFICATION_LINK;
        }else if(name.contains("msg.inquiry.scrm")){
            //远程诊疗
            mIntentType = NOTIFICATION_LINK;
            // Unlike the other branches, this one has effects beyond the code: it sets the
            // diagnose-online counter to 1 and posts a DiagnoseOnlineEvent, so every call repeats
            // both.
            _session.setKeyDiagnoseOnlineNumber(1);
            EventBus.getDefault().post(new DiagnoseOnlineEvent());
        }else if(name.contains("msg.work.boss.psi.week")){
            //老板版
            mIntentType = NOTIFICATION_WORK_BOSS_PSI_WEEK;
        }else if(name.contains("msg.ext.scrm")){
            //智能牙刷
            mIntentType = NOTIFICATION_SMART_CARD;
        }
    }
    
    /**
     * Applies the message's effects. It records account-scoped notices from the link, collects
     * appointments or conversations from the body, refreshes MessageData, updates Session for
     * invites, account changes and system messages, and notifies open conversation observers.
     * Along the way it sets mIntentType, which can override the value set by initIntentType.
     */
    public void handleMessage(){
        if(mPushMessage == null){
            return;
        }
        Session session = Session.getInstance(mContext);
        String name = mPushMessage.getName();
        String body = mPushMessage.getBody();
        //处理消息提醒功能--预约部分

        if(name != null && (name.contains("msg.saas.apptapply") || name.contains("msg.saas.appt") || name.contains("msg.saas.followup") || name.contains("msg.scrm") ||
                name.contains("msg.saas.workflow"))){
            // Notice accounts are built from the link URI and stored only when checkAccount
            // accepts them. NoticeEvent is posted whenever a link is present, so listeners refresh
            // either way.
            String msgLink = mPushMessage.getLink();
            if(!TextUtils.isEmpty(msgLink)){
                List<NoticeReg.MessageAccount> messages = NoticeReg.MessageAccount.build(mContext, Uri.parse(msgLink));
                if(checkAccount(mContext, messages)){
                    session.addAccountNotice(messages);
                }
                EventBus.getDefault().post(new NoticeEvent());
            }
        }

        // At most one branch of the chain below runs, so these counters end at 0 or 1 and each
        // list holds at most one entry.
        int appointment = 0;
        int followup = 0;
        List<Appointment> appttList = new ArrayList<>();
        List<Followup> followupList = new ArrayList<>();
        List<Conversation> messageList = new ArrayList<>();
        if(name != null && (name.equals("appt.created") || name.equals("appt.updated"))){
            //预约
            appointment += 1;
            Appointment appt = RestHelper.getInstanceByJSON(body ,Appointment.class);
            if(appt != null){
                appttList.add(appt);
            }
        }else if(name != null && name.contains("followup")){
            //复诊
            followup += 1;
            Followup fUp = RestHelper.getInstanceByJSON(body,Followup.class);
            followupList.add(fUp);
        }else if(name != null && name.contains("mcm")){
            //聊天
            Conversation c = RestHelper.getInstanceByJSON(body,Conversation.class);
            // The parsed conversation may be null here; the observer loop below skips null
            // conversations and conversations without a message.
            messageList.add(c);
        }else if(name != null && name.contains("core.post.mark")){
            //收藏/喜欢功能
            if(name.contains("core.post.mark.faved")){
                // A name containing core.post.mark.faved reloads favourites; every other mark
                // reloads likes.
                mMessageData.getPostReminder(MessageData.ReminderType.GET_FAV);
            }else{
                mMessageData.getPostReminder(MessageData.ReminderType.GET_LIKE);
            }
            // This branch matches core.post names, whereas initIntentType matches msg.post names,
            // and it is gated by the support notice switch.
            if(_settings.getSupportNotice()){
                mIntentType = NOTIFICATION_FAV_SUPPORT;
            }
        }else if(name != null && name.contains("core.post.commented")){
            //评论功能
            if(_settings.getCommentNotice()){
                mIntentType = NOTIFICATION_COMMENT;
            }
            mMessageData.getPostReminder(MessageData.ReminderType.GET_COMMNET);
        }else if(name != null && name.contains("msg.notice")){
            //h5定制消息
            mIntentType = NOTIFICATION_LINK;
        }else if(name != null && name.contains("msg.memberInvite")){
            mIntentType = MESSAGE_MEMBERINVITE;
            //成员
            SassInfo sassInfo = RestHelper.getInstanceByJSON(body, SassInfo.class);
            if(sassInfo != null && sassInfo.getInvitings() != null && !sassInfo.getInvitings().isEmpty()){
                // In the foreground, the first invite is posted as an InvitingEvent. In the
                // background, it is appended to the invite list kept in Session. Any further
                // invites in the body are ignored.
                if(SimpleActivityLifecycle.instance().isForeground()){
                    //在前台
                    InvitingEvent event = new InvitingEvent();
                    event.member = sassInfo.getInvitings().get(0);
                    EventBus.getDefault().post(event);
                }else{
                    List<Member> springs = session.getInvitings();
                    springs.add(sassInfo.getInvitings().get(0));
                    Session.getInstance(mContext).setInvitings(springs);
                }
            }
        }else if(name != null && name.contains("msg.account")){
            mIntentType = MESSAGE_ACCOUNT;
            LoginInfo loginInfo = RestHelper.getInstanceByJSON(body, LoginInfo.class);
            if(loginInfo != null && loginInfo.getSaas() != null && loginInfo.getSaas().getUsers() != null
                    && !loginInfo.getSaas().getUsers().isEmpty()){
                // Same split as for invites: the first SaaS user is posted as an AccountStateEvent
                // in the foreground, or appended to the accounts stored in Session otherwise.
                if(SimpleActivityLifecycle.instance().isForeground()){
                    //在前台
                    AccountStateEvent event = new AccountStateEvent();
                    event.sassUser = loginInfo.getSaas().getUsers().get(0);
                    EventBus.getDefault().post(event);
                }else{
                    List<SassUser> accounts = session.getAccounts();
                    accounts.add(loginInfo.getSaas().getUsers().get(0));
                    Session.getInstance(mContext).setAccounts(accounts);
                }
            }else{
                // A body without SaaS users is read again as a BlackUser.
                BlackUser blackUser = RestHelper.getInstanceByJSON(body, BlackUser.class);
                if(blackUser != null){
                    if(SimpleActivityLifecycle.instance().isForeground()){
                        //在前台
                        Log.d("BaseMessageHandler", "在前台");
                        // Only a current activity that implements BlackUserCallback is told. In
                        // the background, session.isBlack is set instead.
                        if(SimpleActivityLifecycle.instance().currentActivity != null){
                            Activity currentActivity = SimpleActivityLifecycle.instance().currentActivity;
                            if(currentActivity instanceof BlackUserCallback){
                                ((BlackUserCallback) currentActivity).onBlackUser();
                            }
                        }
                    }else{
                        Log.d("BaseMessageHandler", "在后台");
                        session.isBlack = true;
                    }
                }
            }

        }else if(name != null && name.contains("msg.sys")){
            //系统推送消息
            Conversation c = RestHelper.getInstanceByJSON(body,Conversation.class);


            // A system message without a customer name is dropped before any other step, which
            // leaves mIntentType unchanged.
            if(c == null || c.getCustomer() == null || TextUtils.isEmpty(c.getCustomer().getName())){
                return;
            }

            messageList.add(c);
            Identify.newInstance(mContext).updataIdentifyState(c);
            mIntentType = NOTIFICATION_MSG_SYSTEM;
            List<Conversation> recordLists = _session.getSystemRemind();

            boolean isHas = false;
            // Stored reminders are merged by customer name. The first stored conversation with the
            // same name gets the new last message appended and becomes unread; if none matches,
            // the incoming conversation is stored with a one-item message list. For example, two
            // pushes for customer A give one stored entry with two messages.
            for(int i = 0; i < recordLists.size(); i++){
                Conversation conversation = recordLists.get(i);
                if(conversation.getCustomer() != null && conversation.getCustomer().getName() != null
                        &&  c.getCustomer() != null &&
                        conversation.getCustomer().getName().equals(c.getCustomer().getName())){
                    MessageItem message = c.getLastMessage();
                    conversation.getMessages().add(message);
                    conversation.setLastMessage(message);
                    conversation.setIsSystem(true);
                    conversation.setIsRead(false);
                    isHas = true;
                    break;
                }
            }

            if(!isHas){
                MessageItem message = c.getLastMessage();
                List<MessageItem> messages = new ArrayList<>();
                messages.add(message);
                c.setMessages(messages);
                c.setIsSystem(true);
                c.setIsRead(false);
                recordLists.add(c);
            }

            // The list is saved back and the cached reminder refreshed. The return skips the
            // shared conversation, observer and appointment steps below.
            _session.setSystemRemind(recordLists);
            mMessageData.getCache().updateSystemReminder();
            return;
        }

        // Only the mcm branch can reach this point with entries, since the system branch has
        // already returned. It reloads conversations and sets the chat code if the interrogation
        // switch is on.
        if(!messageList.isEmpty()){
            mMessageData.getConversations();
            if(_settings.getInterrogationNotice()){
                mIntentType = NOTIFICATION_INTERROGATION;
            }
        }

        for (final Conversation conversation : messageList){
            if(conversation == null || conversation.getMessage() == null) continue;
            conversation.getMessage().setSendStatus(1);
            // Observers are held weakly. A callback is queued only for a live observer whose
            // conversation id matches, and the reference is read again when the callback runs
            // because the observer may have been collected in between.
            for (final WeakReference observerWeakReference : mMessageData.getCache().getMsgObservers()) {
                if (observerWeakReference.get() != null && conversation.getConversationId().equals(((Cache.OnMessageChangeObserver)observerWeakReference.get()).getConversationId())){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Cache.OnMessageChangeObserver observer = (Cache.OnMessageChangeObserver)observerWeakReference.get();
                            if(observer != null){
                                observer.messagedataChange(conversation.getMessage());
                            }
                        }
                    });
                }
            }
        }

        if(appointment > 0 && followup > 0){
            //预约复诊同时提醒
            mMessageData.getMessages(MessageData.MessageType.GET_APPT);
            mMessageData.getMessages(MessageData.MessageType.GET_FOLLOWUP);
            mMessageData.getMessages(MessageData.MessageType.GET_APPT_APPLY);
            if(_settings.getApptNotice()){
                mIntentType = NOTIFICATION_APPT;
            }
        }else if(appointment > 0){
            //单独预约提示
            mMessageData.getMessages(MessageData.MessageType.GET_APPT);
            mMessageData.getMessages(MessageData.MessageType.GET_APPT_APPLY);
            // The code is 13 by default, or 1 when the first parsed appointment carries a
            // non-empty recordUpdatedTime. Either value is applied only when the appointment
            // notice switch is on.
            int apptType = NOTIFICATION_APPT;
            if(!appttList.isEmpty() && !TextUtils.isEmpty(appttList.get(0).getRecordUpdatedTime())){
                apptType = NOTIFICATION_APPT_UPDATE;
            }
            if(_settings.getApptNotice()){
                mIntentType = apptType;
            }
        }else if(followup > 0){
            //单独复诊提示
            mMessageData.getMessages(MessageData.MessageType.GET_FOLLOWUP);
            if(_settings.getFollowupNotice()){
                mIntentType = NOTIFICATION_FOLLOWUP;
            }
        }
    }

    /**
     * Decides whether notice accounts from a link are stored for the signed-in user, judging
     * mostly by the first account. Null or empty input gives false, and a first account from
     * another tenant gives true.
     */
    public boolean checkAccount(Context ctx, List<NoticeReg.MessageAccount> accounts){
        if(accounts == null || accounts.isEmpty()){
            return false;
        }else{
            Session session = Session.getInstance(ctx);
            SassUser user = session.getSassUser();

            NoticeReg.MessageAccount account = accounts.get(0);

            if(account.tenantId.equals(user.getTenantId())){
                // At level 1 the result is false when the first account has a provider id and any
                // account's provider id equals the user's provider id; otherwise it is true. For
                // example, accounts with ids 5 and 7 checked against user provider 7 give false.
                if(1 == account.level){
                    //判断是否有自己的providerId
                    for(NoticeReg.MessageAccount a: accounts){
                        if(!TextUtils.isEmpty(account.providerId) && String.valueOf(user.getProvider().getId()).equals(a.providerId)){
                            return false;
                        }
                    }
                    return true;
                }else{
                    // For the current office, the result is false when the user type is 1;
                    // otherwise it is true unless the first account's provider id is the user's
                    // own.
                    if(account.officeId.equals(String.valueOf(session.getCurrentOffice().getId()))){
                        if(user.getUserType() == 1){
                            return false;
                        }
                        return !account.providerId.equals(String.valueOf(user.getProvider().getId()));
                    }else{
                        // For any other office, the result is true when the user type is 1;
                        // otherwise it is true only at level 2.
                        if (user.getUserType() == 1){
                            return true;
                        }
                        return 2 == account.level;
                    }
                }
            }else{
                return true;
            }
        }
    }

}
