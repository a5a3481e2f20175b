/*
 * A screen where the user confirms the mobile number bound to their account with an SMS code
 * before an unregister step, and which also finishes a WeChat login when a WeichatEvent arrives.
 * All network calls go through fetchers grouped in Data, each reporting back to onData, which
 * routes by the fetcher that answered. A successful WeChat login chains account login, then app
 * config, then any staff invitations one screen at a time, then account selection. Lifecycle order
 * matters: onCreate restores saved fields and registers for events, onViewCreated attaches the
 * fetchers and binds views, and onDestroy detaches both.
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

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.WeichatEvent;
import cn.zenrorel.eky.fragment.account.InternationalCodeChooseFragment;
import cn.zenrorel.eky.fragment.account.PhoneBindingFragment;
import cn.zenrorel.eky.fragment.staff.StaffInvitingFragment;
import cn.zenrorel.eky.fragment.web.ConfirmUnregisterPhoneFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.SassInfo;
import cn.zenrorel.service.bean.logon.User;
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

public class CheckPhoneFragment extends FragmentX implements Fetcher.View<DataWrapper>, OnBackPressListener {
    /**
     * Cooldown in seconds before another verification code can be requested; updateIdentifyView
     * counts down from it.
     */
    public static final int MAX_TIME = 60;
    /**
     * Request codes for startActivityForResult; each value is distinct so onActivityResult can
     * tell which screen returned.
     */
    final static int REQUEST_CODE_REGISTER = 1;
    final static int REQUEST_CORE_SIMPLE_LOGIN = 3;
    final static int REQUEST_CODE_STAFF_INVITE = 5;
    final static int REQUEST_CODE_INTERNATIONAL = 6;
    final static int REQUEST_CODE_UNRESISTER = 7;

    /**
     * Holds one of each fetcher used here. The instance is stored with saveInstanceData, so a
     * recreated view can reuse the same fetcher objects instead of building new ones.
     */
    static class Data {
        final CheckAccountFetcher checkAccountFetcher;
        final AppConfigFetcher appConfigFetcher;
        final LogonFetcher logonFetcher;
        final UserFetcher userFetcher;
        final ProviderFetcher providerFetcher;
        final DoctorsFetcher doctorsFetcher;
        final AccountFetcher accountFetcher;
        final LoginPostConfigurationInfoFetcher loginPostConfigurationInfoFetcher;
        final BindingFetcher getFetcher;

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
     * Copied into session.code once an account login succeeds.
     */
    private String mDomain;
    Cache _cache;
    Data _data;
    int _logoClickCount;
    @Bind(R.id.ll_phone_login)
    View ll_phone_login;
    @Bind(R.id.phone_number)
    EditText _phoneNumber;
    @Bind(R.id.identify)
    EditText _identify;
    @Bind(R.id.get_identify)
    TextView _getIdentify;
    @Bind(R.id.inte_code)
    TextView _tvInteCode;

    @State
    String _openid;
    @State
    String _accessToken;
    /**
     * Sent with both verification requests and shown with a leading plus sign; the code chooser
     * screen replaces it.
     */
    @State
    String _inteCode = "86";//国际区号

    /**
     * Invitations returned by a successful login; invitingIndex points at the next one to show and
     * only grows.
     */
    private List<Member> invitings;
    private int invitingIndex;

    /**
     * Builds a bold 16sp title view and also sets the same text as the activity title.
     */
    @Override
    protected View addActionBarCenterView() {
        TextView view = new TextView(getContext());
        view.setText("验证身份");
        getActivity().setTitle(view.getText());
        view.getPaint().setFakeBoldText(true);
        view.setTextSize(16);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    public static Intent buildViewIntent(Context context) {
        // Hosts this fragment in ContainerActivity with no arguments and the given string resource
        // as title.
        return ContainerActivity.buildIntent(context, CheckPhoneFragment.class, null, R.string.change_password);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout parameters on the layout's root element are not applied.
        return inflater.inflate(R.layout.fragment_check_phone, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reuses fetchers kept from an earlier view of this fragment; only when none were kept are
        // new ones created and stored.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }
        // Registers this fragment as the receiver for every fetcher so results reach onData;
        // onDestroy must undo each of these.
        _data.logonFetcher.takeView(this);
        _data.checkAccountFetcher.takeView(this);
        _data.loginPostConfigurationInfoFetcher.takeView(this);
        _data.doctorsFetcher.takeView(this);
        _data.userFetcher.takeView(this);
        _data.appConfigFetcher.takeView(this);
        _data.providerFetcher.takeView(this);
        _data.getFetcher.takeView(this);
        _data.accountFetcher.takeView(this);
        // Views must be bound here, before the code below writes into _phoneNumber.
        ButterKnife.bind(this, view);
        visibleActionBar();
        // Prefills the number from the session user's binding whose source is "mobile"; with no
        // such binding, _phone stays null and the field stays editable.
        User dataLogin = Session.getInstance(context).getCore().getUser();
        if (dataLogin != null) {
            List<Binding> bindings = dataLogin.getBindings();
            if (bindings != null) {
                for (Binding bind : bindings) {
                    if ("mobile".equals(bind.getSource())) {
                        _phone = bind.getExternalId();
                        // Masks the middle digits for display, e.g. 13800001234 gives 138 + **** +
                        // 1234, i.e. 138****1234, while _phone keeps the full number for requests.
                        String replace = _phone.substring(0, 3) + "****" + _phone.substring(7, _phone.length());
                        _phoneNumber.setText(replace);
                        _phoneNumber.setEnabled(false);
                    }
                }
            }
        }
        updateView();
    }

    /**
     * Time in milliseconds of the last code request; 0 makes the elapsed time huge, so the button
     * starts enabled.
     */
    public long lastValidateTime = 0;

    /**
     * Refreshes the send-code button and, while the cooldown runs, schedules itself again each
     * second. Ticks stop once the fragment is not resumed, and onResume restarts them.
     */
    void updateIdentifyView() {
        if (isResumed()) {
            long time = System.currentTimeMillis();
            // Integer seconds since the last request. For example, 25 s after a request div is 25,
            // the label shows 60 - 25 = 35 seconds left and another tick is posted; at 61 s div
            // exceeds 60 and the button is re-enabled. At exactly 60 s the label still reads 0.
            long div = (time - lastValidateTime) / 1000;

            if (div > MAX_TIME) {
                _getIdentify.setClickable(true);
                _getIdentify.setTextColor(getResources().getColor(R.color.color_m_primary));
                _getIdentify.setText("获取验证码");
            } else {
                _getIdentify.setClickable(false);
                _getIdentify.setTextColor(getResources().getColor(R.color.text_gray_sub));
                _getIdentify.setText((MAX_TIME - (time - lastValidateTime) / 1000) + " 秒重发");
                // Posting on the view runs the next tick on the UI thread one second later.
                _getIdentify.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateIdentifyView();
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void updateStarBar() {
        // Tinting needs a live activity, so a detached or destroyed one is skipped.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintDrawable(getResources().getDrawable(R.drawable.bg_blue_gradient_right_no_radius));
        }

    }

    @Override
    public void onData(Fetcher<DataWrapper> src, DataWrapper data) {
        try {
            // Reply to the WeChat login started in onEventMainThread.
            if (src == _data.accountFetcher) {
                if (data.data != null) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getError() != null) {
                        dismissProgressDialog();
                        // Errors -1, 1005 and 1007 only show the fetcher's message and stop; the
                        // progress dialog is already dismissed.
                        if (responseData.getError().code == -1 ||
                                responseData.getError().code == 1005 ||
                                responseData.getError().code == 1007) {
                            Toast.makeText(getActivity(), _data.accountFetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Even on error, SaaS users returned with the reply are stored in the
                        // session.
                        if (responseData.getData() != null && ((LoginInfo) responseData.getData()).getSaas() != null) {
                            Session.getInstance(getContext()).setSassUsers(((LoginInfo) responseData.getData()).getSaas().getUsers());
                        }
                        // The first SaaS user's provider mobile, or an empty string when there is
                        // none, is passed on to the phone binding screen.
                        String sassMobilePhone = "";
                        if (responseData.getData() != null) {
                            SassInfo saas = ((LoginInfo) responseData.getData()).getSaas();
                            if (saas != null && !saas.getUsers().isEmpty()) {
                                Doctor provider = saas.getUsers().get(0).getProvider();
                                if (provider != null)
                                    sassMobilePhone = provider.getMobile();
                            }
                        }
                        // Error 10100 opens the binding screen in mode 3 and 10102 in mode 1; any
                        // other error code leaves this screen in place.
                        if (responseData.getError().code == 10100) {//绑定手机和微信
                            ((FragmentTransaction) getActivity())
                                    .transactionToNext(this, PhoneBindingFragment.buildFragment(3, _openid, _accessToken, sassMobilePhone));
                        } else if (responseData.getError().code == 10102) {
                            ((FragmentTransaction) getActivity())
                                    .transactionToNext(this, PhoneBindingFragment.buildFragment(1, _openid, _accessToken, sassMobilePhone));
                        }

                    } else {
                        // On success, the core login, access token, SaaS token and users are
                        // stored in the session and the invitations remembered. The progress
                        // dialog stays up while the app config request below continues the chain.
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
                            // The current time in milliseconds is sent with the config request.
                            _data.appConfigFetcher.get("YOUR_APP_KEY", "YOUR_APP_SECRET", Calendar.getInstance().getTimeInMillis());
                        }
                    }
                } else {
                    dismissProgressDialog();
                }
            } else if (src == _data.appConfigFetcher) {
                dismissProgressDialog();
                if (data.data != null) {
                    Config config = (Config) data.data;
                    Session.getInstance(context).setConfig(config);
                    //skip invite statement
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
            } else if (src == _data.getFetcher) {
                if (data.data != null) {
                    if (data.what == 2) {
                        ToastUtil.setToast("获取验证码成功");
                    } else {
                        startActivityForResult(ConfirmUnregisterPhoneFragment.buildViewIntent(getContext(), _phone, _identify.getText().toString(), _inteCode), REQUEST_CODE_UNRESISTER);
                    }
                }
            }
        } finally {
            updateView();
        }
    }


    /**
     * Shows one invitation per call and advances the index; an OK result from that screen calls
     * this again. With two invitations: index 0 is shown and becomes 1, then 1 is shown and
     * becomes 2, then 2 >= 2 leads to chooseAccount.
     */
    private void skipToInvite() {
        if (invitings == null || invitingIndex >= invitings.size()) {
            chooseAccount();
        } else {
            Member member = invitings.get(invitingIndex);
            startActivityForResult(StaffInvitingFragment.buildIntent(context, member), REQUEST_CODE_STAFF_INVITE);
            invitingIndex++;
        }
    }

    /**
     * With no SaaS users in the session, the host gets stage flag 102; otherwise it is told the
     * user is logged in. Both paths require the host activity to be a MainActivity.
     */
    private void chooseAccount() {
        List<SassUser> sassUsers = Session.getInstance(context).getSassUsers();
        if (sassUsers == null || sassUsers.isEmpty()) {
            ((MainActivity) getActivity()).mainStageFlags(102);
        } else {
            ((MainActivity) getActivity()).onUserLoggedIn();
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        if (_data.logonFetcher.isRequesting() || _data.checkAccountFetcher.isRequesting()) {
            _data.checkAccountFetcher.cancel();
            _data.logonFetcher.cancel();

            updateView();
            return true;
        } else {
            return false;
        }
    }

    void updateView() {

    }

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
                // The returned "number" extra is sent as the password for a mobile login.
                String password = data.getStringExtra("number");
                String phone = data.getStringExtra("phone");
                _data.checkAccountFetcher.loginPerson("mobile", "", phone, password);
                updateView();

            } else if (requestCode == REQUEST_CODE_STAFF_INVITE) {
                skipToInvite();
            } else if (requestCode == REQUEST_CODE_INTERNATIONAL) {
                // The chooser returns the dial code without a plus sign; one is added for display.
                _inteCode = data.getStringExtra("code");
                _tvInteCode.setText("+" + _inteCode);
            } else if (requestCode == REQUEST_CODE_UNRESISTER) {
                // After unregistering, a host implementing RestStateCallback is asked to log in
                // again; any other host is finished with RESULT_OK.
                FragmentActivity activity = getActivity();
                if (activity instanceof RestStateCallback) {
                    ((RestStateCallback) activity).onRelogin();
                } else {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the @State fields before anything reads them; a null bundle leaves their
        // defaults.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Registration lets WeichatEvent reach onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        _cache = Cache.getInstance(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown ticks that stopped while the fragment was paused.
        updateIdentifyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches every fetcher attached in onViewCreated so later results no longer reach this
        // fragment.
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

    @Subscribe
    public void onEventMainThread(WeichatEvent event) {
        if (event == null) return;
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
            scheduleOnResume(() -> {
                showProgressDialog();
                _data.accountFetcher.loginViaWeixin(_openid, _accessToken);
            });
        }
        updateView();
    }


    @OnClick(R.id.get_identify)
    void onGetIdentifyClicked() {
        if (TextUtils.isEmpty(_phone)) {
            ToastUtil.setToast("请输入正确的手机号码");
            return;
        }
        // The cooldown starts before the request is sent, so the button locks at once whatever the
        // reply.
        lastValidateTime = System.currentTimeMillis();
        updateIdentifyView();
        _data.getFetcher.postIdentify("unregister", _phone, _inteCode);
    }


    @OnClick(R.id.inte_code)
    void onInteCodeClicked() {
        // The picked dial code comes back through onActivityResult under
        // REQUEST_CODE_INTERNATIONAL.
        startActivityForResult(InternationalCodeChooseFragment.buildIntent(getContext()), REQUEST_CODE_INTERNATIONAL);
    }

    /**
     * Full unmasked number from the mobile binding, set in onViewCreated; it stays null when the
     * user has no such binding.
     */
    String _phone;

    @OnClick(R.id.next)
    void onNextClicked() {
        if (TextUtils.isEmpty(_identify.getText().toString())) {
            ToastUtil.setToast("请输入验证码");
            return;
        }

        _data.getFetcher.postIdentifyUnBind(_identify.getText().toString(), _phone, _inteCode);
    }
}
