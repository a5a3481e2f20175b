/*
 * Collects a phone number and SMS code, and finishes a WeChat sign-in by acting on the server's
 * reply. A WeichatEvent stores the openid and token in the session and starts loginViaWeixin;
 * onData then opens PhoneBindingFragment for error codes 10100 and 10102, or saves core and SaaS
 * data and requests the app config. Once the config arrives, pending staff invitations are shown
 * one at a time before MainActivity is told to go on. Fetchers live in a retained Data object,
 * attached to this fragment in onCreateView and detached in onDestroy.
 */
package cn.zenrorel.eky.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.WeichatEvent;
import cn.zenrorel.eky.fragment.account.InternationalCodeChooseFragment;
import cn.zenrorel.eky.fragment.account.PhoneBindingFragment;
import cn.zenrorel.eky.fragment.staff.StaffInvitingFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.SassInfo;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.AppConfigFetcher;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.fetcher.CheckAccountFetcher;
import cn.zenrorel.service.fetcher.DoctorsFetcher;
import cn.zenrorel.service.fetcher.LoginPostConfigurationInfoFetcher;
import cn.zenrorel.service.fetcher.LogonFetcher;
import cn.zenrorel.service.fetcher.ProviderFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import icepick.Icepick;
import icepick.State;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindPhoneFragment extends FragmentX implements Fetcher.View<DataWrapper>, OnBackPressListener {

    /**
     * Opens the fragment inside ContainerActivity with no arguments, titled by a string resource.
     */
    public static Intent buildViewIntent(Context context) {
        return ContainerActivity.buildIntent(context, BindPhoneFragment.class, null, R.string.change_password);
    }

    @Bind(R.id.ll_phone_login)
    View ll_phone_login;
    /**
     * WeChat openid and token from the last WeichatEvent; Icepick keeps them across recreation and
     * they are passed on to PhoneBindingFragment when the account must be bound.
     */
    @State
    String _openid;
    @State
    String _accessToken;

    /**
     * Request codes matched in onActivityResult; REQUEST_CORE_SIMPLE_LOGIN and
     * REQUEST_CODE_REGISTER are also passed to PhoneBindingFragment.buildFragment, chosen by the
     * error code.
     */
    final static int REQUEST_CODE_REGISTER = 1;
    final static int REQUEST_CORE_SIMPLE_LOGIN = 3;
    final static int REQUEST_CODE_STAFF_INVITE = 5;
    final static int REQUEST_CODE_INTERNATIONAL = 6;

    /**
     * Kept through saveInstanceData and restoreInstanceData, so the same fetcher instances and
     * invitation list outlive a recreated view.
     */
    Data _data;

    int _logoClickCount;
    private String mDomain;


    //记录上次获取验证码的时间
    Cache _cache;

    private boolean isFirstCreate = true;

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Reuse the Data retained by an earlier instance when there is one, and only build and
        // retain fresh fetchers otherwise.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        // All nine fetchers are attached before any request is sent so their results reach onData;
        // onDestroy detaches the same nine.
        _data.logonFetcher.takeView(this);
        _data.checkAccountFetcher.takeView(this);
        _data.loginPostConfigurationInfoFetcher.takeView(this);
        _data.doctorsFetcher.takeView(this);
        _data.userFetcher.takeView(this);
        _data.appConfigFetcher.takeView(this);
        _data.providerFetcher.takeView(this);
        _data.getFetcher.takeView(this);
        _data.accountFetcher.takeView(this);

        android.view.View view = inflater.inflate(R.layout.fragment_check_phone, container, false);
        butterknife.ButterKnife.bind(this, view);

        //初始化界面
        Session session = Session.getInstance(getContext());
        // Prefill the number with the mobile already stored in the session.
        _phoneNumber.setText(session.getMobile());

        updateView();
        return view;
    }


    /**
     * Validates input only: an empty number or a code shorter than four characters shows a toast,
     * otherwise it just refreshes the view and sends no request.
     */
    @OnClick(R.id.next)
    void OnNextClicked() {
        String mobile = _phoneNumber.getText().toString();
        String code = _identify.getText().toString();
        if (TextUtils.isEmpty(_phoneNumber.getText().toString())) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (code.length() < 4) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        updateView();
    }

    /**
     * Drives the resend countdown from _cache.lastValidateTime. Example: a code requested 15 s ago
     * gives seconds = 15, so the button is disabled and reads 45 秒重发; the method re-posts itself
     * every second until more than 60 s have passed, then re-enables it. The isResumed check ends
     * the chain once the fragment leaves the foreground, and onResume starts it again.
     */
    void updateIdentifyView() {
        if (!isResumed()) return;
        // Integer division truncates, so 59.9 s counts as 59; at exactly 60 the label shows 0 and
        // the next tick, at 61, re-enables the button.
        long seconds = (System.currentTimeMillis() - _cache.lastValidateTime) / 1000;
        if (seconds > MAX_TIME) {
            _getIdentify.setClickable(true);
            _getIdentify.setTextColor(getResources().getColor(R.color.color_m_primary));
            _getIdentify.setText("获取验证码");
        } else {
            _getIdentify.setClickable(false);
            _getIdentify.setTextColor(getResources().getColor(R.color.text_gray_sub));
            _getIdentify.setText((MAX_TIME - seconds) + " 秒重发");
            _getIdentify.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIdentifyView();
                }
            }, 1000L);
        }
    }

    /**
     * Tints the status and navigation bars with the blue gradient drawable; skipped when there is
     * no activity or it is already destroyed, since the tint manager is built from that activity.
     */
    @Override
    protected void updateStarBar() {
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        SystemBarTintManager mTintManager = new SystemBarTintManager(getActivity());
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setNavigationBarTintEnabled(true);
        mTintManager.setTintDrawable(getResources().getDrawable(R.drawable.bg_blue_gradient_right_no_radius));
    }

    /**
     * Pending staff invitations from the last login. invitingIndex marks the next one to show and
     * is saved by Icepick, while the list itself is recovered from _data.
     */
    private List<Member> invitings;
    @State
    int invitingIndex;

    /**
     * Dispatches by comparing the fetcher reference; only accountFetcher and appConfigFetcher
     * results are acted on. The finally block refreshes the view on every path, including the
     * early returns.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrapper) {
        try {
            if (fetcher == _data.accountFetcher) {
                if (wrapper.data != null) {
                    ResponseData responseData = (ResponseData) wrapper.data;
                    // A response carrying an error never reaches the success branch below; it
                    // always returns, after a toast or after routing to the binding screen.
                    if (responseData.getError() != null) {
                        dismissProgressDialog();
                        // These three codes end with the fetcher's own message as a long toast and
                        // no navigation.
                        if (responseData.getError().code == -1 || responseData.getError().code == 1005 || responseData.getError().code == 1007) {
                            Toast.makeText(getActivity(), _data.accountFetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // When the error response still carries login data, its SaaS users are
                        // saved to the session anyway.
                        if (responseData.getData() != null) {
                            SassInfo sassInfo = ((LoginInfo) responseData.getData()).getSaas();
                            if (sassInfo != null) {
                                Session.getInstance(getContext()).setSassUsers(sassInfo.getUsers());
                            }
                        }
                        // The binding screen is prefilled with the mobile of the first SaaS user's
                        // provider, or an empty string when any step is missing.
                        String mobile = "";
                        if (responseData.getData() != null) {
                            SassInfo sassInfo = ((LoginInfo) responseData.getData()).getSaas();
                            if (sassInfo != null && !sassInfo.getUsers().isEmpty()) {
                                SassUser sassUser = sassInfo.getUsers().get(0);
                                Doctor doctor = sassUser.getProvider();
                                if (doctor != null) {
                                    mobile = doctor.getMobile();
                                }
                            }
                        }
                        // 10100 and 10102 open PhoneBindingFragment with different request codes;
                        // any other error code only dismisses the dialog and returns.
                        if (responseData.getError().code == 10100) {
                            ((FragmentTransaction) (getActivity())).transactionToNext(this, PhoneBindingFragment.buildFragment(REQUEST_CORE_SIMPLE_LOGIN, _openid, _accessToken, mobile));
                        } else if (responseData.getError().code == 10102) {
                            ((FragmentTransaction) (getActivity())).transactionToNext(this, PhoneBindingFragment.buildFragment(REQUEST_CODE_REGISTER, _openid, _accessToken, mobile));
                        }
                        return;
                    }
                    // Success: store the core token, SaaS token and users in the session, keep the
                    // invitations in both the field and _data, then request the app config. The
                    // progress dialog stays up until that config result arrives.
                    if (responseData.getData() != null) {
                        Core core = ((LoginInfo) responseData.getData()).getCore();
                        String token = core.getAccessToken();
                        Session session = Session.getInstance(getContext());
                        session.setCore(core);
                        session.setAccessToken(token);
                        session.setSassToken(((LoginInfo) responseData.getData()).getSaas().getSassToken());
                        session.setSassUsers(((LoginInfo) responseData.getData()).getSaas().getUsers());
                        session.code = mDomain;
                        invitings = ((LoginInfo) responseData.getData()).getSaas().getInvitings();
                        _data.invitings = invitings;

                        _data.appConfigFetcher.get("APP_ID_PLACEHOLDER", "APP_SECRET_PLACEHOLDER", Calendar.getInstance().getTimeInMillis());
                    }
                } else {
                    dismissProgressDialog();
                }
            } else if (fetcher == _data.appConfigFetcher) {
                dismissProgressDialog();
                if (wrapper.data != null) {
                    Config config = (Config) wrapper.data;
                    Session.getInstance(context).setConfig(config);

                    if (invitings != null && !invitings.isEmpty()) {
                        skipToInvite();
                    } else {
                        chooseAccount();
                    }
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                    Session.getInstance(getContext()).setAccessToken("");
                }
            }
        } finally {
            updateView();
        }
    }

    /**
     * Shows one invitation per call: opens the invite screen at invitingIndex, advances the index,
     * and relies on the REQUEST_CODE_STAFF_INVITE result to call back here. Example: with two
     * invitations, calls show index 0, then 1, and the third call finds 2 >= 2 and moves on to
     * chooseAccount. Falls back to _data.invitings when the field was lost on recreation.
     */
    private void skipToInvite() {
        if (invitings == null) {
            invitings = _data.invitings;
        }
        if (invitings == null || invitingIndex >= invitings.size()) {
            chooseAccount();
        } else {
            Member member = invitings.get(invitingIndex);
            startActivityForResult(StaffInvitingFragment.buildIntent(context, member), REQUEST_CODE_STAFF_INVITE);
            // Incremented right after launching, so a restored invitingIndex resumes at the next
            // unseen invitation.
            invitingIndex++;
        }
    }

    /**
     * With no SaaS users in the session MainActivity gets flag 102, otherwise onUserLoggedIn is
     * called; both casts require the host to be MainActivity.
     */
    private void chooseAccount() {
        List<SassUser> sassUsers = Session.getInstance(context).getSassUsers();
        if (sassUsers == null || sassUsers.isEmpty()) {
            ((MainActivity) getActivity()).mainStageFlags(102);
        } else {
            ((MainActivity) getActivity()).onUserLoggedIn();
        }
    }

    /**
     * Back cancels a running logon or account check and returns true to consume the press; with
     * neither in flight it returns false so the host handles back normally.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        if (_data.logonFetcher.isRequesting() || _data.checkAccountFetcher.isRequesting()) {
            _data.checkAccountFetcher.cancel();
            _data.logonFetcher.cancel();
            updateView();

            return true;
        }

        return false;
    }

    /**
     * Only RESULT_OK results are acted on; any other result goes straight to the superclass call
     * at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REGISTER) {
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        Session.getInstance(getContext());
                    }
                });
            } else if (requestCode == REQUEST_CORE_SIMPLE_LOGIN) {
                // The extra named number is passed as the password argument of loginPerson, with
                // mobile as the login mode.
                String password = data.getStringExtra("number");
                String mobile = data.getStringExtra("phone");
                _data.checkAccountFetcher.loginPerson("mobile", "", mobile, password);
                updateView();
            } else if (requestCode == REQUEST_CODE_STAFF_INVITE) {
                skipToInvite();
            } else if (requestCode == REQUEST_CODE_INTERNATIONAL) {
                // The chosen dialing code is kept without the plus sign, which is only added for
                // display; onGetIdentifyClicked compares the bare value with 86.
                _inteCode = data.getStringExtra("code");
                _tvInteCode.setText("+" + _inteCode);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Icepick restore runs first so state fields are set before onCreateView uses them. Bus
     * registration is paired with unregister in onDestroy, and the cache is loaded here because
     * onResume reads it at once.
     */
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Icepick.restoreInstanceState(this, savedInstanceState);
        EventBus.getDefault().register(this);

        _cache = Cache.getInstance(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown loop that stopped while the fragment was not resumed.
        updateIdentifyView();
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Detaches every fetcher so late results have no view to reach; the retained Data stays alive
     * for a recreated instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        _data.logonFetcher.takeView(null);
        _data.checkAccountFetcher.takeView(null);
        _data.loginPostConfigurationInfoFetcher.takeView(null);
        _data.doctorsFetcher.takeView(null);
        _data.userFetcher.takeView(null);
        _data.appConfigFetcher.takeView(null);
        _data.providerFetcher.takeView(null);
        _data.getFetcher.takeView(null);
        _data.accountFetcher.takeView(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Called after each request and input step; its body is empty.
     */
    void updateView() {
    }

    /**
     * Receives the WeChat sign-in result from the bus, stores openid and token in the fields and
     * the session, and marks the login as mobile mode by weixin. The login request and its
     * progress dialog start at once when resumed, otherwise they are deferred to onResume so the
     * dialog appears on a visible screen.
     */
    @Subscribe
    public void onEventMainThread(WeichatEvent event) {
        if (event != null) {
            _openid = event.openId;
            _accessToken = event.access_token;

            Session session = Session.getInstance(getContext());
            session.setUserOpenId(_openid);
            session.setUserToken(_accessToken);
            session.setLoginMode("mobile");
            session.setLoginBy("weixin");

            if (isResumed()) {
                showProgressDialog();
                _data.accountFetcher.loginViaWeixin(_openid, _accessToken);
            } else {
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                        _data.accountFetcher.loginViaWeixin(_openid, _accessToken);
                    }
                });
            }

            updateView();
        }
    }

    /**
     * Dialing code without the plus sign, 86 by default; saved by Icepick and replaced by the code
     * picked on the international screen.
     */
    @State
    String _inteCode = "86";

    @Bind(R.id.phone_number)
    EditText _phoneNumber;

    @Bind(R.id.identify)
    EditText _identify;

    @Bind(R.id.get_identify)
    TextView _getIdentify;

    @Bind(R.id.inte_code)
    TextView _tvInteCode;

    /**
     * Length is checked only for 86, where the number must be exactly 11 characters; other codes
     * accept any non-empty number. Example: a 13-character number is rejected under 86 but sent
     * under 852.
     */
    @OnClick(R.id.get_identify)
    void onGetIdentifyClicked() {
        String mobile = _phoneNumber.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.setToast("请输入正确的手机号码");
            return;
        }
        if (_inteCode.equals("86")) {
            if (mobile.length() != 11) {
                ToastUtil.setToast("请输入正确的手机号码");
                return;
            }
        }
        // The timestamp is set before the request so the button locks at once, even if the request
        // later fails.
        _cache.lastValidateTime = System.currentTimeMillis();
        updateIdentifyView();
        _data.getFetcher.postIdentify("unregister", _phoneNumber.getText().toString(), _inteCode);
    }

    /**
     * The picked code comes back in onActivityResult under REQUEST_CODE_INTERNATIONAL.
     */
    @OnClick(R.id.inte_code)
    void onInteCodeClicked() {
        startActivityForResult(InternationalCodeChooseFragment.buildIntent(getContext()), REQUEST_CODE_INTERNATIONAL);
    }

    /**
     * Holds the fetchers and the invitation list outside the view lifecycle; built once with the
     * fragment's context and then retained.
     */
    static class Data {
        //检查账号
        final CheckAccountFetcher checkAccountFetcher;

        final AppConfigFetcher appConfigFetcher;

        final LogonFetcher logonFetcher;
        //用户信息
        final UserFetcher userFetcher;
        //发验证码
        final BindingFetcher getFetcher;
        //获取配置信息
        final LoginPostConfigurationInfoFetcher loginPostConfigurationInfoFetcher;

        final ProviderFetcher providerFetcher;

        final DoctorsFetcher doctorsFetcher;

        final AccountFetcher accountFetcher;

        /**
         * Copy of the invitations that survives recreation, read by skipToInvite when the field is
         * null.
         */
        List<Member> invitings;
        Data(Context context) {
            checkAccountFetcher = new CheckAccountFetcher(context);
            appConfigFetcher = new AppConfigFetcher(context);
            logonFetcher = new LogonFetcher(context);
            userFetcher = new UserFetcher(context);
            getFetcher = new BindingFetcher(context);
            loginPostConfigurationInfoFetcher = new LoginPostConfigurationInfoFetcher(context);
            providerFetcher = new ProviderFetcher(context);
            doctorsFetcher = new DoctorsFetcher(context);
            accountFetcher = new AccountFetcher(context);
        }
    }

    /**
     * Countdown length in seconds before another SMS code can be requested.
     */
    public static final int MAX_TIME = 60;

}
