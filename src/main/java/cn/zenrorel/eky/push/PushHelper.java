/*
 * Singleton around the push SDK's CloudPushService and the notice registration fetcher.
 * initPushConfig initialises the SDK and registers the device, using the config's key pair when
 * both halves are present. bindAccount then ties the logged-in user's id to the device and, on
 * success, binds tags and registers the user's message types with the server through bindNotice.
 * unbindAccount removes the account binding and unregisters the device id when a session token
 * exists.
 */
package cn.zenrorel.eky.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.bean.system.NoticeReg;
import cn.zenrorel.service.fetcher.NoticeRegisterFetcher;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class PushHelper {

    public static final String TAG = "Init";

    /**
     * The pushService field is first fetched here, at class load. initPushConfig fetches it again
     * after init and stores it in the field, which every method uses.
     */
    private static PushHelper helper = new PushHelper();

    private CloudPushService pushService;

    /**
     * Created lazily by unbindAccount or bindNotice with the first context passed to them.
     * Contexts passed on later calls are not used to rebuild it.
     */
    private NoticeRegisterFetcher noticeRegisterFetcher;

    public static PushHelper getInstance(){
        return helper;
    }

    private PushHelper(){
        pushService = PushServiceFactory.getCloudPushService();
    }

    public void initPushConfig(Context context, Config cfg) {
        // cfg must be non-null. ali_prod itself may be null, which leads to the keyless register
        // below.
        Config.KeyContent cfgContent = cfg.ali_prod;
        CommonCallback callback = new  CommonCallback(){
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "init cloudchannel success");
                Log.d(TAG, "init cloudchannel success" + "  " + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + s + " -- errorMessage:" + s1);
            }
        };
        // init must come before the service is fetched again and registered. The instance fetched
        // here replaces the one stored at class load.
        PushServiceFactory.init(context);
        pushService = PushServiceFactory.getCloudPushService();
        // Both AppKey and AppSecret must be non-empty for the keyed register. If either is
        // missing, the keyless overload is used.
        if (cfgContent != null && !TextUtils.isEmpty(cfgContent.AppKey) &&
                !TextUtils.isEmpty(cfgContent.AppSecret) ){
            pushService.register(context, cfgContent.AppKey, cfgContent.AppSecret, callback);
            Log.d("xxxx", "AppKey===" + cfgContent.AppKey);
        } else {
            pushService.register(context, callback);
        }
    }

    public void bindAccount(final Context context) {
        User user = Session.getInstance(context).getCore().getUser();
        if (user == null){
            return;
        }

        // The numeric user id becomes the account string, so id 42 binds as "42".
        String account = String.valueOf(user.getId());
        pushService.bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("xxx", "帐号绑定成功" + s);
                // Tags and notice registration happen only after the binding succeeds. A failure
                // only logs, so neither of them runs.
                bindTag(context);
                bindNotice(context);
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.i("xxx", "帐号绑定失败");
            }
        });
    }

    public void unbindAccount(Context context){
        // The fetcher is created before the null check, so it exists even when this call returns
        // early.
        if (noticeRegisterFetcher == null){
            noticeRegisterFetcher = new NoticeRegisterFetcher(context);
        }

        if (pushService == null){
            return;
        }

        // Exceptions from unbinding are swallowed so that the server-side unregister below is
        // still attempted.
        try {
            pushService.unbindAccount(new CommonCallback() {
                @Override
                public void onFailed(String s, String s1) {

                }

                @Override
                public void onSuccess(String s) {

                }
            });
        } catch (Exception ignored) {

        }

        // The server unregister needs a non-empty access token and uses the current device id.
        if (!TextUtils.isEmpty(Session.getInstance(context).getAccessToken())) {
            noticeRegisterFetcher.unRegister(pushService.getDeviceId());
        }
    }

    private void addAlias(Context context){
    }

    public void bindNotice(Context context){
        if (noticeRegisterFetcher == null){
            noticeRegisterFetcher = new NoticeRegisterFetcher(context);
        }

        Session session = Session.getInstance(context);

        User user = session.getCore().getUser();
        if (user == null){
            return;
        }
        String account = String.valueOf(user.getId());

        // The base message types are always registered. The attendance types are added only when
        // the user has the attendance permission.
        NoticeReg noticeReg = new NoticeReg();
        noticeReg.account = account;
        noticeReg.channel = "ali";
        noticeReg.addMessageType("msg.saas.workflow");
        noticeReg.addMessageType("msg.account");
        noticeReg.addMessageType("msg.saas.appt");
        noticeReg.addMessageType("msg.saas.apptapply");

        noticeReg.addMessageType("msg.post.commented");
        noticeReg.addMessageType("msg.post.faved");
        noticeReg.addMessageType("msg.saas.followup");
        noticeReg.addMessageType("msg.scrm");
        noticeReg.addMessageType("msg.post.subscribed");
        noticeReg.addMessageType("msg.post.liked");
        noticeReg.addMessageType("msg.mall.order");

        // 考勤
        ValidateUtil util = ValidateUtil.getInstance(context);
        boolean isHasPermission = util.isHasPermission("schedule.attendanceList", false);
        if (isHasPermission){
            noticeReg.addMessageType("msg.work.attendance.month");
            noticeReg.addMessageType("msg.work.attendance.day");
        }


        // getSassUsers must return a non-null list, since the for-each would throw on null.
        // Accounts whose status is not "active" are skipped.
        List<SassUser> list = session.getSassUsers();
        for (SassUser sassUser : list){
            NoticeReg.Account childAccount = new NoticeReg.Account();
            if (!"active".equals(sassUser.getAccountStatus())){
                continue;
            }

            // Any user type other than 0 counts as office level, so type 2 gives true. getProvider
            // must be non-null for the next two lines.
            childAccount.officeLevel = sassUser.getUserType() != 0;
            childAccount.offices.addAll(sassUser.getProvider().getWorkingOffices());
            childAccount.provider = sassUser.getProvider();
            childAccount.tenantId = sassUser.getTenantId();
            childAccount.tenantName = sassUser.getTenantName();
            childAccount.userId = sassUser.getId();
            noticeReg.addSubAccount(childAccount);
        }

        // The registration goes out under the current device id, so the SDK must already be
        // registered for it to be meaningful.
        noticeRegisterFetcher.register(pushService.getDeviceId(), noticeReg);
    }

    public void bindTag(final Context context) {
        List<String> tagList = new ArrayList<>();

        Session session = Session.getInstance(context);
        // "user_tenant" is added before the user check, but it is thrown away when there is no
        // user, because the method returns before binding.
        if (!session.isPerssion()) {
            tagList.add("user_tenant");
        }

        final User user = session.getCore().getUser();
        if (user == null){
            return;
        }

        // getStatus must be non-null. The authenticated tag needs a certification value of exactly
        // "passed".
        if ("passed".equals(user.getStatus().getCertification())){
            tagList.add("user_authenciated");
        }

        List<Binding> listBind = user.getBindings();
        if (listBind != null) {
            for (Binding binding : listBind) {
                // The tag is added once per mobile binding, so two mobile bindings put
                // "user_mobile" into the array twice.
                if ("mobile".equals(binding.getSource())) {
                    tagList.add("user_mobile");
                }
            }
        }

        // With no tags, the SDK is never called. Otherwise the list is copied into an array in
        // insertion order.
        if (!tagList.isEmpty()){
            String[] tags = new String[tagList.size()];
            for (int i = 0; i < tagList.size();i++){
                tags[i] = tagList.get(i);
            }

            pushService.bindTag(2, tags, null, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    Log.i("xxx", "标签绑定成功" + s);
                }

                @Override
                public void onFailed(String s, String s1) {
                    Log.i("xxx", "标签绑定失败");
                }
            });
        }
    }
}
