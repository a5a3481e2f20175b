/*
 * Switches the signed-in user to another account and office, inside a floating activity whose
 * intent buildIntent makes with both objects passed as JSON arguments. onCreate parses those
 * arguments and creates the presenter, and onViewCreated starts the progress animation and sends
 * the switch request. The presenter's callbacks then form a chain: the login response stores the
 * new core, tokens and account in Session and asks for staff and provider data, the staff list
 * leads to a work-times request, and stored work times lead to switchSuccess. A null response at
 * any of these steps finishes the activity through switchFail, while switchSuccess and switchError
 * return RESULT_OK with a boolean under SWITCH_RESULT.
 */
package cn.zenrorel.eky.fragment.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.mvp.presenter.main.SwitchOfficeFragmentPresenter;
import cn.zenrorel.eky.mvp.view.main.SwitchOfficeFragmentView;
import cn.zenrorel.eky.push.PushHelper;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.medical.utils.TemplateCache;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchOfficeFragmentV2 extends FragmentX implements SwitchOfficeFragmentView {
    public static final String ARG_SASS = "sass";
    public static final String SWITCH_RESULT = "status";
    static final String ARG_OFFICE = "office";
    SassUser _sassUser;
    Office _office;

    @Bind(R.id.progress)
    LottieAnimationView _lottieAnimationView;

    /**
     * Both objects travel as JSON strings under ARG_SASS and ARG_OFFICE, and onCreate parses them
     * back into fresh instances.
     */
    public static Intent buildIntent(Context mContext, SassUser sassUser, Office office) {

        Bundle bundle = new Bundle();
        bundle.putString(ARG_SASS, sassUser.toJsonString());
        bundle.putString(ARG_OFFICE, office.toJsonString());
        return FloatingCenterActivity.buildIntent(mContext, SwitchOfficeFragmentV2.class, bundle, "");
    }


    SwitchOfficeFragmentPresenter mPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When an argument is absent the JSON text "{}" is parsed instead, so the fields are still
        // assigned an object.
        _sassUser = (SassUser) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_SASS, "{}"), SassUser.class);
        _office = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        // The presenter must exist before onViewCreated calls switchOffice, which is why it is
        // built here rather than with the view.
        mPresenter = new SwitchOfficeFragmentPresenter(this);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_switch_office, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The animation loops only if the fragment is already resumed when the asset finishes
        // loading; otherwise it plays once.
        LottieComposition.Factory.fromAssetFileName(context, "pull_down.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                _lottieAnimationView.setComposition(composition);
                _lottieAnimationView.loop(isResumed());
                _lottieAnimationView.resumeAnimation();
            }
        });

        // Called after ButterKnife.bind, so the view field is set before any presenter callback
        // can reach it.
        switchOffice();
    }

    private void switchOffice() {
        Session session = Session.getInstance(getContext());

        session.setVersionName("4.8.8");

        Core core = session.getCore();
        // Sends the account type, the current core user's id, the target tenant, account id and
        // office id; session.getCore() must already hold a user.
        mPresenter.switchOffice(_sassUser.getType(), String.valueOf(core.getUser().getId()), _sassUser.getTenantId(), String.valueOf(_sassUser.getId()), String.valueOf(_office.getId()), "");
    }


    @Override
    protected void updateStarBar() {
        SystemBarTintManager mTintManager = new SystemBarTintManager(getActivity());
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setNavigationBarTintEnabled(true);
        mTintManager.setTintColor(getResources().getColor(R.color.appt_view_divider_color_vertical));
    }

    void switchSuccess() {

        Session session = Session.getInstance(getContext());
        session.setSassUser(_sassUser);
        session.setCurrentOffice(_office.toJsonString());
        session.setDoctorId(_sassUser.getProvider().getId());
        session.setOffices(_sassUser.getProvider().getWorkingOffices());
        TemplateCache.getInstance().clear();
        // "saasp" accounts are always stored with user type 0; any other type keeps the account's
        // own user type.
        session.setUserType("saasp".equals(_sassUser.getType()) ? 0 : _sassUser.getUserType());


        // For "saasf" accounts, each of the three notice settings that reads true is passed to its
        // no-argument setter.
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


        // User type 1 clears the type-0 notice only for the chosen office; other types clear it
        // for every working office of the provider.
        if (_sassUser.getUserType() == 1) {
            session.removeAccountNotice(_sassUser.getTenantId() + _office.getId() + _sassUser.getProvider().getId(), 0);
        } else {
            for (Office office : _sassUser.getProvider().getWorkingOffices()) {
                session.removeAccountNotice(_sassUser.getTenantId() + office.getId() + _sassUser.getProvider().getId(), 0);
            }
        }
        session.removeAccountNotice(_sassUser.getTenantId() + _office.getId(), 2);
        session.removeAccountNotice(_sassUser.getTenantId() + _sassUser.getProvider().getId(), 1);

        EventBus.getDefault().post(new AccountEvent());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != ImConversationCenter.getInstance()) {
                    registerIm();
                }
            }
        }, 1000);

        // Agenda filters and preset data from the previous account are cleared so nothing carries
        // over into the new one.
        session.setAgendFollowUpFilter(new ArrayList<>());
        session.setAgendApptStatusFilter(new ArrayList<>());
        session.setAgendFilter(new ArrayList<>());
        PresetDataManage.clear(getContext());

        // The caller reads a true under SWITCH_RESULT as a completed switch.
        Intent intent = new Intent();
        intent.putExtra(SWITCH_RESULT, true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Builds the IM identity from the stored account, with an id of tenant id, "_" and provider id
     * (tenant "t1" with provider 9 gives "t1_9"), and re-registers with the current access token.
     */
    public void registerIm() {
        Session session = Session.getInstance(getContext());
        ImUser user = new ImUser();
        user.setTenantId(session.getSassUser().getTenantId());
        user.setId(session.getSassUser().getTenantId() + "_" + session.getSassUser().getProvider().getId());
        user.setName(session.getSassUser().getProvider().getName());
        if (null != ImConversationCenter.getInstance()) {
            // Unregistering first drops the previous account's IM session before the new user is
            // registered.
            ImConversationCenter.getInstance().unRegister();
            ImConversationCenter.getInstance().register(user, session.getAccessToken());
        }

    }


    /**
     * Finishes without setting a result or extras.
     */
    void switchFail() {
        getActivity().finish();
    }

    /**
     * Returns a false result together with the account JSON, which by now holds the status set in
     * responseSwitchOffice.
     */
    void switchError() {
        Intent intent = new Intent();
        EventBus.getDefault().post(new AccountEvent());
        intent.putExtra(SWITCH_RESULT, false);
        intent.putExtra(ARG_SASS, _sassUser.toJsonString());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    @Override
    public void responseSwitchOffice(ResponseData<LoginInfo> loginInfoResponseData) {

        if (loginInfoResponseData != null) {
            if (loginInfoResponseData.getError() != null) {
                ResponseError error = loginInfoResponseData.getError();
                // account state errors: record the new state on the matching account
                if (1004 == error.code || 1005 == error.code
                        || 1006 == error.code || 1007 == error.code) {
                    // The code is turned into a state string and set on both _sassUser and the
                    // matching stored account.
                    String accountStatus = AccountStateUtil.codeToState(error.code);
                    _sassUser.setAccountStatus(accountStatus);
                    List<SassUser> list = Session.getInstance(context).getSassUsers();
                    for (SassUser user : list) {
                        // Accounts whose provider has no working offices are skipped, and the
                        // scan goes on to later accounts.
                        if (user.getProvider().getWorkingOffices() == null) {
                            continue;
                        }
                        if (AccountStateUtil.isSameAccount(user, _sassUser)) {
                            user.setAccountStatus(accountStatus);
                            // The whole list is saved back after changing one entry, and the loop
                            // stops at the first account that matches.
                            Session.getInstance(context).setSassUsers(list);
                            break;
                        }
                    }
                    switchError();
                } else if (1008 == error.code) {
                    // Only the logon flag changes here; the activity is not finished and no result
                    // is set.
                    Session.getInstance(context).setLogon(false);
                } else {
                    switchFail();
                }
                return;
            } else if (loginInfoResponseData.getData() != null) {
                // Copies home config, the online-consultant flag, permissions and the SCRM binding
                // from the first returned account that matches _sassUser; if none matches, those
                // stay unchanged.
                for (SassUser user : loginInfoResponseData.getData().getSaas().getUsers()) {
                    if (!AccountStateUtil.isSameAccount(user, _sassUser)) {
                        continue;
                    }
                    _sassUser.setHomeConfig(user.getHomeConfig());
                    _sassUser.setOnlineConsultant(user.isOnlineConsultant());
                    Permission.getInstance(getContext()).setPermissions(user.getPermissions());
                    Session.getInstance(context).setBoundToScrm2(user.isBoundScrm2());
                    break;
                }

                Core core = loginInfoResponseData.getData().getCore();
                String accessToken = core.getAccessToken();
                Session session = Session.getInstance(getContext());
                session.setCore(core);
                session.setAccessToken(accessToken);
                session.setSassToken(loginInfoResponseData.getData().getSaas().getSassToken());
                // Stored after the copy above, so the saved account includes the refreshed home
                // config and consultant flag.
                session.setSassUser(_sassUser);
                session.setCurrentOffice(_office.toJsonString());
                session.setDoctorId(_sassUser.getProvider().getId());
                session.setProvider(_sassUser.getProvider());
                // The stored account list is replaced with the one from the response.
                session.replaceUsers(loginInfoResponseData.getData().getSaas().getUsers());
                session.mStockConfigs = null;// 清除现有配置
                // Both requests go out here; the chain continues through responseStaff, then
                // responseWorkTimes.
                mPresenter.getStaff();
                mPresenter.getProvider();
                return;
            }
            // Reached when the response has neither an error nor data.
            switchFail();
        } else {
            switchFail();
            dismissProgressDialog();
        }
    }

    @Override
    public void responsePermission(List<String> permissions) {
        // update current user permissions
        if (permissions != null) {
            Permission.getInstance(getContext()).setPermissions(permissions);
            // After storing permissions, staff is requested again, which leads on to work times.
            mPresenter.getStaff();

        } else {
            dismissProgressDialog();
            switchFail();
        }
    }

    @Override
    public void responseStaff(List<Doctor> list) {
        if (list != null) {
            Session session = Session.getInstance(getContext());
            // The full staff list is stored as one JSON string.
            Session.getInstance(getContext()).setDoctors(GSONUtil.toJsonString(list));

            long selfId = session.getSelfDoctorId();
            // For user type 0, the current doctor and the appointment and follow-up doctor lists
            // are narrowed to a Doctor carrying only the self id from Session.
            if (_sassUser.getUserType() == 0) {
                Doctor self = new Doctor();
                self.setId(selfId);
                session.setCurrentDoctor(self.toJsonString());

                List<Doctor> selfList = new ArrayList<Doctor>();
                selfList.add(self);
                session.setApptDoctors(selfList);
                session.setFollowupDoctors(selfList);
            }

            // Work times are requested only after staff has been stored, so switchSuccess runs
            // with both in place.
            mPresenter.getWorkTimes();
        } else {
            dismissProgressDialog();
            switchFail();
        }
    }

    @Override
    public void responseWorkTimes(List<WorkTime> workTimes) {
        if (workTimes != null) {
            Session.getInstance(getContext()).setWorkTimes(workTimes);

            // Stored work times are the last step before the session is finalized and the activity
            // returns.
            switchSuccess();
        } else {
            switchFail();
        }
    }
}
