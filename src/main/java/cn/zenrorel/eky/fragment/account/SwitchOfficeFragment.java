/*
 * Runs an office switch for a SaaS account as a chain of network requests, shown in a floating
 * activity behind a Lottie progress animation. onViewCreated sends the account switch request.
 * onData then handles each fetcher's result by storing it in the Session singleton and starting
 * the next request: configuration, app config, provider details, doctor list and, for some user
 * types, today's schedule. The fetchers live in a retained IData holder so they outlive
 * recreation, and onResume and onPause attach and detach this fragment as their view. The chain
 * ends in switchSuccess, switchError or switchFail, which finish the host activity, the first two
 * after setting a result.
 */
package cn.zenrorel.eky.fragment.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.push.PushHelper;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.medical.utils.TemplateCache;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.AppConfigFetcher;
import cn.zenrorel.service.fetcher.DoctorsFetcher;
import cn.zenrorel.service.fetcher.LoginPostConfigurationInfoFetcher;
import cn.zenrorel.service.fetcher.LogonFetcher;
import cn.zenrorel.service.fetcher.NoticeRegisterFetcher;
import cn.zenrorel.service.fetcher.ProviderFetcher;
import cn.zenrorel.service.fetcher.ScheduleFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchOfficeFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument key for the SaaS user JSON; switchError also reuses it as a result extra that
     * carries the updated user.
     */
    public static final String ARG_SASS = "sass";
    /**
     * Result extra key: it is true after switchSuccess and false after switchError, while
     * switchFail sets no result.
     */
    public static final String SWITCH_RESULT = "status";
    static final String ARG_OFFICE = "office";
    /**
     * Holds every fetcher this screen uses, so one set of instances can be handed back through
     * saveInstanceData and restoreInstanceData when the fragment is recreated.
     */
    static class IData {
        /**
         * 登录
         */
        final LogonFetcher loginFetcher;
        /**
         * 工作室配置
         */
        final LoginPostConfigurationInfoFetcher loginPostConfigurationInfoFetcher;
        /**
         * 医生集合
         */
        final DoctorsFetcher doctorsFetcher;
        /**
         * 排班
         */
        final ScheduleFetcher scheduleFetcher;
        /**
         * 配置表
         */
        final AppConfigFetcher appConfigFetcher;

        /**
         * 切换账户
         */
        final AccountFetcher accountFetcher;
        /**
         * 获取医生基本信息
         */
        private ProviderFetcher _providerFetcher;

        final NoticeRegisterFetcher noticeRegisterFetcher;

        /**
         * All fetchers share the context given here; onCreate passes getContext().
         */
        IData(Context context) {
            loginFetcher = new LogonFetcher(context);
            loginPostConfigurationInfoFetcher = new LoginPostConfigurationInfoFetcher(context);
            doctorsFetcher = new DoctorsFetcher(context);
            scheduleFetcher = new ScheduleFetcher(context);
            appConfigFetcher = new AppConfigFetcher(context);
            accountFetcher = new AccountFetcher(context);
            _providerFetcher = new ProviderFetcher(context);
            noticeRegisterFetcher = new NoticeRegisterFetcher(context);
        }
    }


    /**
     * Filled by the generated ViewBinder in onViewCreated; the view with id progress must be
     * present in fragment_switch_office, or binding fails.
     */
    @Bind(R.id.progress)
    LottieAnimationView _lottieAnimationView;

    /**
     * Serialises both beans to JSON under ARG_SASS and ARG_OFFICE, which onCreate parses back, and
     * wraps this fragment class in a FloatingCenterActivity intent. Callers read SWITCH_RESULT
     * from the result, and ARG_SASS as well after an account-state error.
     */
    public static Intent buildIntent(Context context, SassUser sassUser, Office office) {
        Bundle b = new Bundle();
        b.putString(ARG_SASS, sassUser.toJsonString());
        b.putString(ARG_OFFICE, office.toJsonString());
        return FloatingCenterActivity.buildIntent(context, SwitchOfficeFragment.class, b, "");
    }

    IData _iData;
    SassUser _sassUser;
    Office _office;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Icepick restores annotated state first. The fetcher holder comes from the separate
        // instance-data store, so a recreated fragment reuses the fetchers it built before.
        Icepick.restoreInstanceState(this, savedInstance);
        Object obj = restoreInstanceData();
        if(obj instanceof IData) {
            _iData = (IData)obj;
        }
        // A new holder is built and saved for later recreations only when nothing usable was
        // restored, meaning first creation or a stored object of another type.
        if(_iData == null) {
            _iData = new IData(getContext());
            saveInstanceData(_iData);
        }
        // Missing arguments fall back to "{}", so _sassUser and _office are then parsed from an
        // empty JSON object.
        String sassInfo = Utils.getArgumentString(this, ARG_SASS, "{}");
        _sassUser = (SassUser) RestHelper.getInstanceByJSON(sassInfo, SassUser.class);
        String officeInfo = Utils.getArgumentString(this, ARG_OFFICE, "{}");
        _office = (Office) RestHelper.getInstanceByJSON(officeInfo, Office.class);
    }

    /**
     * 初始化视图
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstance 保存状态
     * @return 根节点视图对象
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The layout is inflated without a parent, so layout params from container are not applied
        // to the root.
        return inflater.inflate(R.layout.fragment_switch_office, null);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The animation asset loads asynchronously. Looping is decided from isResumed() at the
        // moment the composition arrives, and playback starts right after.
        LottieComposition.Factory.fromAssetFileName(context, "pull_down.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                _lottieAnimationView.setComposition(composition);
                _lottieAnimationView.loop(isResumed());
                _lottieAnimationView.resumeAnimation();
            }
        });

        // The switch request is sent once per view creation, before onResume attaches this
        // fragment to the fetchers.
        switchOffice();

        //显示状态更新
        updateView();
    }

    void updateView() {
        if (!_iData.loginFetcher.isRequesting() && !_iData.loginPostConfigurationInfoFetcher.isRequesting() && !_iData.doctorsFetcher.isRequesting() && !_iData.scheduleFetcher.isRequesting()) {
            _iData.appConfigFetcher.isRequesting();
        }
    }

    private void switchOffice() {
        Session session = Session.getInstance(getContext());
        session.setVersionName("4.8.8");
        // Uses the signed-in core user's id from the session along with the target tenant, SaaS
        // user and office ids. The reply arrives in onData under accountFetcher.
        Core core = session.getCore();
        _iData.accountFetcher.switchSassAccountOffice(_sassUser.getType(), String.valueOf(core.getUser().getId()), _sassUser.getTenantId(), String.valueOf(_sassUser.getId()), String.valueOf(_office.getId()), "");
    }

    /**
     * 当页面可见时注册数据处理回调
     */
    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the view of each fetcher whose results it handles, so those
        // results reach onData.
        _iData.loginFetcher.takeView(this);
        _iData.loginPostConfigurationInfoFetcher.takeView(this);
        _iData.doctorsFetcher.takeView(this);
        _iData.scheduleFetcher.takeView(this);
        _iData.appConfigFetcher.takeView(this);
        _iData.accountFetcher.takeView(this);
        _iData._providerFetcher.takeView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstance) {
        super.onSaveInstanceState(savedInstance);
        Icepick.saveInstanceState(this, savedInstance);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the view set in onResume for the same seven fetchers, in the same order.
        _iData.loginFetcher.takeView(null);
        _iData.loginPostConfigurationInfoFetcher.takeView(null);
        _iData.doctorsFetcher.takeView(null);
        _iData.scheduleFetcher.takeView(null);
        _iData.appConfigFetcher.takeView(null);
        _iData.accountFetcher.takeView(null);
        _iData._providerFetcher.takeView(null);

    }

    /**
     * 各个Fetcher数据返回后的回调，按顺序依次请求下一步数据
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dw) {
        // A null payload from any fetcher ends the switch at once through switchFail, before the
        // per-fetcher handling below.
        if (dw.data == null){
            switchFail();
            return;
        }

        try {
            // Step one: the switch-account reply either carries an error, which is handled by its
            // code, or carries a LoginInfo that starts the rest of the chain.
            if (fetcher == _iData.accountFetcher) {
                if (dw.data != null) {
                    ResponseData responseData = (ResponseData) dw.data;
                    if (responseData.getError() != null) {
                        dismissProgressDialog();
                        ResponseError responseError = responseData.getError();
                        // Codes 1004 to 1007 are treated as account states: the code is mapped to
                        // a status string and written to the switching user and to the matching
                        // cached user. switchError then reports it back to the caller.
                        if (1004 == responseError.code || 1005 == responseError.code || 1006 == responseError.code || 1007 == responseError.code) {
                            String status = AccountStateUtil.codeToState(responseError.code);
                            _sassUser.setAccountStatus(status);
                            List<SassUser> userList = Session.getInstance(context).getSassUsers();
                            for (Iterator<SassUser> it = userList.iterator(); it.hasNext(); ) {
                                SassUser item = it.next();
                                // The scan skips cached accounts without working offices.
                                if (item.getProvider().getWorkingOffices() == null) continue;
                                if (AccountStateUtil.isSameAccount(item, _sassUser)) {
                                    item.setAccountStatus(status);
                                    // The whole list is saved as soon as a match is found; if no
                                    // cached user matches, the session list is left unchanged.
                                    Session.getInstance(context).setSassUsers(userList);
                                    break;
                                }
                            }
                            switchError();
                            return;
                        } else if (1008 == responseError.code) {
                            Session.getInstance(context).setLogon(false);
                            return;
                        }
                        // Any other error code finishes the activity and shows the fetcher's
                        // message for that error.
                        switchFail();
                        Toast.makeText(getActivity(), _iData.accountFetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_LONG).show();
                        return;
                    } else if (responseData.getData() != null) {
                        // Copies the home configuration from the server's matching user into the
                        // local bean, which is stored with session.setSassUser below.
                        for (SassUser item : ((LoginInfo) responseData.getData()).getSaas().getUsers()) {
                            if (AccountStateUtil.isSameAccount(item, _sassUser)) {
                                _sassUser.setHomeConfig(item.getHomeConfig());
                                break;
                            }
                        }
                        // The new tokens, user, office, doctor id and user list are all stored
                        // before the next request starts.
                        String accessToken = ((LoginInfo) responseData.getData()).getCore().getAccessToken();
                        Session session = Session.getInstance(getContext());
                        session.setAccessToken(accessToken);
                        session.setSassToken(((LoginInfo) responseData.getData()).getSaas().getSassToken());
                        session.setSassUser(_sassUser);
                        session.setCurrentOffice(_office.toJsonString());
                        session.setDoctorId(_sassUser.getProvider().getId());
                        session.replaceUsers(((LoginInfo) responseData.getData()).getSaas().getUsers());

                        session.mStockConfigs = null;
                        // Step two; its result comes back to onData under
                        // loginPostConfigurationInfoFetcher.
                        _iData.loginPostConfigurationInfoFetcher.get();
                        return;
                    }
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), "登录失败!", Toast.LENGTH_LONG).show();
                }
            } else if (fetcher == _iData.loginPostConfigurationInfoFetcher) {
                if (dw.data != null) {
                    List l = (List) dw.data;
                    // Step three requests the app configuration, passing the current epoch time in
                    // milliseconds as the last argument.
                    _iData.appConfigFetcher.get("YOUR_APP_KEY", "YOUR_APP_SECRET", Calendar.getInstance().getTimeInMillis());
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), "获取配置信息失败", Toast.LENGTH_LONG).show();
                    Session.getInstance(getContext()).setAccessToken("");
                }
            } else if (fetcher == _iData.appConfigFetcher) {
                if (dw.data != null) {
                    Config cfg = (Config)dw.data;
                    Session.getInstance(context).setConfig(cfg);
                    // Step four runs only with a non-empty access token. With an empty token no
                    // further request is made and the activity stays open.
                    if (!TextUtils.isEmpty(Session.getInstance(context).getAccessToken())) {
                        _iData._providerFetcher.go(Session.getInstance(context).getDoctorId());
                    }
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                    Session.getInstance(getContext()).setAccessToken("");
                }
            } else if (fetcher == _iData._providerFetcher) {
                if (dw.data != null) {
                    Doctor doctor = (Doctor)dw.data;
                    if (doctor != null) {
                        Session.getInstance(context).setProvider(doctor);
                    }
                    // Step five follows once the provider has been saved to the session.
                    _iData.doctorsFetcher.go();
                }
            } else if (fetcher == _iData.doctorsFetcher) {
                if (dw.data != null) {
                    Session session = Session.getInstance(getContext());
                    // The doctor list is stored as its toString() text, and the id of the user's
                    // own doctor is read back from the session.
                    session.setDoctors(dw.data.toString());
                    long lastId = session.getSelfDoctorId();
                    boolean done = false;
                    // User type 0 skips the schedule step: the user's own doctor alone becomes the
                    // current, appointment and follow-up doctor, and the switch completes here.
                    if (_sassUser.getUserType() == 0) {
                        Doctor currentDoctor = new Doctor();
                        currentDoctor.setId(lastId);
                        session.setCurrentDoctor(currentDoctor.toJsonString());

                        List<Doctor> doctorList = new ArrayList<>();
                        doctorList.add(currentDoctor);
                        session.setApptDoctors(doctorList);
                        session.setFollowupDoctors(doctorList);
                        done = true;
                    }

                    if (done == false) {
                        // Builds a one-day window: begin is today at 00:00:00, and adding one DATE
                        // unit makes end 00:00:00 of the next day, so the request covers just
                        // today's schedule.
                        Calendar c = Calendar.getInstance();
                        int today = YMD.today();
                        c.set(YMD.year(today), YMD.month(today), YMD.day(today), 0, 0, 0); //开始时间
                        Date begin = c.getTime();
                        c.add(Calendar.DATE, 1); //结束时间
                        Date end = c.getTime();
                        // The office id comes from the session, which the account step set to
                        // _office.
                        _iData.scheduleFetcher.post(Session.getInstance(getContext()).getCurrentOffice().getId(),begin, end);
                    } else {
                        switchSuccess();
                    }
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), "获取配置信息失败", Toast.LENGTH_LONG).show();
                    Session.getInstance(getContext()).setAccessToken("");
                }

            } else if (fetcher == _iData.scheduleFetcher) {
                // The progress dialog is dismissed for any schedule reply, but only what == 1 with
                // non-null data completes the switch; other replies leave the activity open.
                dismissProgressDialog();
                if (dw.what == 1) {
                    Session session = Session.getInstance(getContext());
                    if (dw.data != null) {
                        switchSuccess();
                    }
                }
            }
        } finally {
            // Runs after every branch, including the early returns inside try.
            updateView();
        }
    }

    @Override
    protected void updateStarBar(){
        // Tints both the status bar and the navigation bar with the same color resource.
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.appt_view_divider_color_vertical));
    }


    /**
     * Applies the switched account to the session and clears caches tied to the previous one. It
     * then returns RESULT_OK with SWITCH_RESULT true and closes the host activity.
     */
    void switchSuccess() {
        Session session = Session.getInstance(getContext());
        session.setSassUser(_sassUser);
        session.setCurrentOffice(_office.toJsonString());
        session.setDoctorId(_sassUser.getProvider().getId());
        // Repeats the session writes from the account step and also stores the provider's working
        // offices.
        session.setOffices(_sassUser.getProvider().getWorkingOffices());

        TemplateCache.getInstance().clear();
        //把Type设置成userType
        session.setUserType("saasp".equals(_sassUser.getType()) ? 0 : _sassUser.getUserType());
        // For the "saasf" type, each notice flag that reads true gets its matching no-argument
        // setter call; flags that read false are left untouched.
        if ("saasf".equals(_sassUser.getType())) {
            Settings settings = Settings.getInstance(context);
            if (settings.getApptApplyNotice()) {
                settings.setApptApplyNotice();
            }
            if (settings.getApptNotice()) {
                settings.setApptNotice();
            }
            if (settings.getFollowupNotice()) {
                settings.setFollowupNotice();
            }
        }
        PushHelper.getInstance().bindNotice(getContext());
        //清除推送通知缓存
        if (_sassUser.getUserType() == 1) {
            // User type 1 clears the type-0 notice key for the current office only, while other
            // types clear it for every working office of the provider. Each key is built with +
            // from tenant id, office id and provider id.
            session.removeAccountNotice(_sassUser.getTenantId() + _office.getId() + _sassUser.getProvider().getId(), 0);
        } else {
            for (Office w : _sassUser.getProvider().getWorkingOffices()) {
                session.removeAccountNotice(_sassUser.getTenantId() + w.getId() + _sassUser.getProvider().getId(), 0);
            }
        }
        // Then the office-level key is cleared with type 2 and the provider-level key with type 1.
        session.removeAccountNotice(_sassUser.getTenantId() + _office.getId(), 2);
        session.removeAccountNotice(_sassUser.getTenantId() + _sassUser.getProvider().getId(), 1);
        AccountEvent accountEvent = new AccountEvent();
        // Posted before IM registration and before the activity finishes.
        EventBus.getDefault().post(accountEvent);

        // IM registration happens only when the conversation center exists; registerIm checks
        // again before using it.
        if (ImConversationCenter.getInstance() != null) {
            registerIm();
        }
        // Resets the agenda follow-up, appointment-status and general filters to empty lists.
        session.setAgendFollowUpFilter(new ArrayList<>());
        session.setAgendApptStatusFilter(new ArrayList<>());
        session.setAgendFilter(new ArrayList<>());
        Intent intent = new Intent();
        intent.putExtra(SWITCH_RESULT,true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Reads the account from the session, so it has to run after switchSuccess stores the new SaaS
     * user. The IM id joins tenant id and provider id with an underscore, and any existing
     * registration is removed before registering again with the current access token.
     */
    public void registerIm() {
        Session instance = Session.getInstance(getContext());
        ImUser registerInfo = new ImUser();
        registerInfo.setTenantId(instance.getSassUser().getTenantId());
        registerInfo.setId(instance.getSassUser().getTenantId() + "_" + instance.getSassUser().getProvider().getId());
        registerInfo.setName(instance.getSassUser().getProvider().getName());
        if (ImConversationCenter.getInstance() != null) {
            ImConversationCenter.getInstance().unRegister();
            ImConversationCenter.getInstance().register(registerInfo, instance.getAccessToken());
        }
    }

    void switchFail(){
        // Finishes without setResult, so the caller receives Android's default RESULT_CANCELED and
        // no extras.
        getActivity().finish();
    }
    void switchError(){
        // Reports an account-state outcome after posting an AccountEvent: SWITCH_RESULT is false,
        // and the user JSON under ARG_SASS carries the status onData has just set.
        Intent intent =new Intent();
        EventBus.getDefault().post(new AccountEvent());
        intent.putExtra(SWITCH_RESULT,false);
        intent.putExtra(ARG_SASS,_sassUser.toJsonString());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
