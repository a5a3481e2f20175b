/*
 * Builds the login screen and handles every login result through a single listener, onData, which
 * tells results apart by which fetcher sent them. A successful account login stores the session
 * data and then asks for the app config. When the config arrives, skipToInvite is called
 * repeatedly, with activity results in between, until every invitation has been shown and
 * MainActivity takes over. A WeChat login starts with an EventBus event rather than a button, and
 * a failed WeChat login can lead on to phone binding. The SMS resend lock is a countdown driven by
 * Cache.lastValidateTime.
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

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.WeichatEvent;
import cn.zenrorel.eky.fragment.account.InternationalCodeChooseFragment;
import cn.zenrorel.eky.fragment.account.PhoneBindingFragment;
import cn.zenrorel.eky.fragment.staff.StaffInvitingFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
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
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Login stage of MainActivity: phone number with SMS code, or SaaS domain/account/password, or
 * WeChat. A login stores core user, tokens and SaaS users in the session, loads the app config,
 * shows pending staff invitations, then hands over to MainActivity. Tapping the logo 5 times opens
 * the server environment list.
 */
public class SimpleLoginFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Seconds the resend button stays locked after a code request.
     */
    public static final int MAX_TIME = 60;
    /**
     * Request codes that let onActivityResult tell its two startActivityForResult callers apart.
     */
    static final int REQUEST_CODE_INTERNATIONAL = 1;
    static final int REQUEST_CODE_STAFF_INVITE = 2;

    /**
     * Holds the three fetchers. Because it is saved with saveInstanceData, a recreated fragment
     * gets the same instances back, and onData's identity checks depend on that.
     */
    static class Data {
        final AccountFetcher accountFetcher;
        /**
         * Used here only to request SMS codes, through postIdentify.
         */
        final BindingFetcher getFetcher;
        final AppConfigFetcher appConfigFetcher;

        Data(Context context) {
            accountFetcher = new AccountFetcher(context);
            getFetcher = new BindingFetcher(context);
            appConfigFetcher = new AppConfigFetcher(context);
        }
    }

    Data _data;
    /**
     * The resend timestamp is read from this object, not from a field of the fragment.
     */
    Cache _cache;
    View _phoneLogin, _saasLogin;
    EditText _phoneNumber, _identify, _domain, _account, _password;
    TextView _getIdentify, _tvInteCode, _switchMode;
    /**
     * Dialling code without the plus sign; it is shown as "+86", and only this value makes
     * checkMobile require 11 digits.
     */
    String _inteCode = "86";
    /**
     * Both are set only by a WeChat event. onLoginFailed needs _openid to be non-null before it
     * sends the user on to phone binding.
     */
    String _openid, _accessToken;
    boolean _saasMode;
    int _logoClickCount;
    /**
     * Invitations from the latest successful login; invitingIndex points at the next one
     * skipToInvite will show.
     */
    private List<Member> invitings;
    private int invitingIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }
        _cache = Cache.getInstance(getContext());
        // Stays registered from onCreate to onDestroy, so a WeChat event can still arrive while
        // this screen is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_login, container, false);
        _phoneLogin = view.findViewById(R.id.ll_phone_login);
        _saasLogin = view.findViewById(R.id.ll_saas_login);
        _phoneNumber = (EditText) view.findViewById(R.id.phone_number);
        _identify = (EditText) view.findViewById(R.id.identify);
        _getIdentify = (TextView) view.findViewById(R.id.get_identify);
        _tvInteCode = (TextView) view.findViewById(R.id.inte_code);
        _domain = (EditText) view.findViewById(R.id.domain);
        _account = (EditText) view.findViewById(R.id.account);
        _password = (EditText) view.findViewById(R.id.password);
        _switchMode = (TextView) view.findViewById(R.id.switch_mode);

        Session session = Session.getInstance(getContext());
        _phoneNumber.setText(session.getMobile());
        _domain.setText(session.getUserDomain());
        _account.setText(session.getUserAccount());
        // The form shown is the last stored login mode. A WeChat login stores MODE_PHONE, so the
        // phone form comes back next time.
        _saasMode = Session.MODE_SASS.equals(session.getLoginMode());
        _tvInteCode.setText("+" + _inteCode);

        _getIdentify.setOnClickListener(v -> onGetIdentifyClicked());
        _tvInteCode.setOnClickListener(v -> startActivityForResult(InternationalCodeChooseFragment.buildIntent(getContext()), REQUEST_CODE_INTERNATIONAL));
        _switchMode.setOnClickListener(v -> {
            _saasMode = !_saasMode;
            updateView();
        });
        view.findViewById(R.id.login).setOnClickListener(v -> onLoginClicked());
        view.findViewById(R.id.weixin_login).setOnClickListener(v -> onWeixinClicked());
        view.findViewById(R.id.logo).setOnClickListener(v -> {
            // Taps add up with no time limit; the fifth one resets the count to zero before
            // opening the list.
            if (++_logoClickCount >= 5) {
                _logoClickCount = 0;
                ((FragmentTransaction) getActivity()).transactionToNext(this, LoginModeListFragment.buildFragment());
            }
        });
        updateView();
        return view;
    }

    void updateView() {
        _phoneLogin.setVisibility(_saasMode ? View.GONE : View.VISIBLE);
        _saasLogin.setVisibility(_saasMode ? View.VISIBLE : View.GONE);
        _switchMode.setText(_saasMode ? "手机验证码登录" : "账号密码登录");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Results are delivered to this fragment only between onResume and onPause, when it is
        // attached as the view of all three fetchers.
        _data.accountFetcher.takeView(this);
        _data.getFetcher.takeView(this);
        _data.appConfigFetcher.takeView(this);
        // Restarts the countdown loop, which stops itself while the screen is paused.
        updateIdentifyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.accountFetcher.takeView(null);
        _data.getFetcher.takeView(null);
        _data.appConfigFetcher.takeView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    boolean checkMobile(String mobile) {
        // An empty number is always rejected. Length is checked only for 86, so "1380013800" (10
        // digits) fails under +86 but passes under any other code.
        if (TextUtils.isEmpty(mobile) || ("86".equals(_inteCode) && mobile.length() != 11)) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    void onGetIdentifyClicked() {
        String mobile = _phoneNumber.getText().toString();
        if (!checkMobile(mobile)) return;
        // The timestamp is set before the request so the button locks at once. If the request
        // fails, onData sets it back to 0 so the next tick unlocks the button.
        _cache.lastValidateTime = System.currentTimeMillis();
        updateIdentifyView();
        _data.getFetcher.postIdentify(BindingFetcher.USE_LOGIN, mobile, _inteCode);
    }

    /**
     * Resend countdown: the button unlocks MAX_TIME seconds after the last code request.
     */
    void updateIdentifyView() {
        // Ends the self-posting loop once the screen is paused.
        if (!isResumed()) return;
        // A request 15.4 s ago gives 15 and the text "45 秒重发". At exactly 60 s the text reads "0
        // 秒重发", and the button unlocks at 61 s, because the test is strictly greater.
        long seconds = (System.currentTimeMillis() - _cache.lastValidateTime) / 1000;
        if (seconds > MAX_TIME) {
            _getIdentify.setClickable(true);
            _getIdentify.setText("获取验证码");
        } else {
            _getIdentify.setClickable(false);
            _getIdentify.setText((MAX_TIME - seconds) + " 秒重发");
            _getIdentify.postDelayed(this::updateIdentifyView, 1000L);
        }
    }

    void onLoginClicked() {
        Session session = Session.getInstance(getContext());
        if (_saasMode) {
            // Domain and account are trimmed; the password is used exactly as typed.
            String domain = _domain.getText().toString().trim();
            String account = _account.getText().toString().trim();
            String password = _password.getText().toString();
            if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                Toast.makeText(getContext(), "请输入诊所代码、账号和密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // These values go into the session before the request, so they stay there even if the
            // login fails.
            session.setUserDomain(domain);
            session.setUserAccount(account);
            session.setUserPassword(password);
            session.setLoginMode(Session.MODE_SASS);
            session.setLoginBy(Session.MODE_SASS);
            session.code = domain;
            showProgressDialog("正在登录...");
            _data.accountFetcher.loginViaSass(domain, account, password);
        } else {
            String mobile = _phoneNumber.getText().toString();
            String code = _identify.getText().toString();
            if (!checkMobile(mobile)) return;
            // Any code of four or more characters is accepted; only shorter input is refused here.
            if (code.length() < 4) {
                Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            session.setMobile(mobile);
            session.setLoginMode(Session.MODE_PHONE);
            session.setLoginBy(Session.MODE_PHONE);
            showProgressDialog("正在登录...");
            _data.accountFetcher.loginViaMobile(mobile, code, _inteCode);
        }
    }

    /**
     * Asks WeChat for an authorisation; its answer comes back as a WeichatEvent.
     */
    void onWeixinClicked() {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    @Subscribe
    public void onEventMainThread(WeichatEvent event) {
        if (event == null) return;
        // Login mode is set to phone but loginBy to WeChat; onLoginFailed checks loginBy to decide
        // whether phone binding applies.
        _openid = event.openId;
        _accessToken = event.access_token;
        Session session = Session.getInstance(getContext());
        session.setUserOpenId(_openid);
        session.setUserToken(_accessToken);
        session.setLoginMode(Session.MODE_PHONE);
        session.setLoginBy(Session.MODE_WEIXIN);
        // WeChat answers while this screen is paused; the login waits until it shows again.
        Runnable login = () -> {
            showProgressDialog("正在登录...");
            _data.accountFetcher.loginViaWeixin(_openid, _accessToken);
        };
        if (isResumed()) {
            login.run();
        } else {
            scheduleOnResume(login);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Results are dispatched by fetcher identity. Only an HTTP 200 counts as a sent code;
        // anything else clears the timestamp so the user can ask again immediately.
        if (fetcher == _data.getFetcher) {
            if (data.restResponse != null && data.restResponse.getHttpStatusCode() == 200) {
                Toast.makeText(getContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
            } else {
                _cache.lastValidateTime = 0;
                Toast.makeText(getContext(), errorText(data, "获取验证码失败"), Toast.LENGTH_SHORT).show();
            }
        } else if (fetcher == _data.accountFetcher) {
            ResponseData response = (ResponseData) data.data;
            // A missing body, an error, or missing data all count as failure. On success the
            // progress dialog stays up until the config arrives.
            if (response == null || response.getError() != null || response.getData() == null) {
                dismissProgressDialog();
                onLoginFailed(response, data);
                return;
            }
            LoginInfo info = (LoginInfo) response.getData();
            Core core = info.getCore();
            SassInfo saas = info.getSaas();
            Session session = Session.getInstance(getContext());
            session.setCore(core);
            session.setAccessToken(core.getAccessToken());
            // Without SaaS data the token is empty and the user list is empty, so skipToInvite
            // later takes the mainStageFlags(102) branch.
            session.setSassToken(saas == null ? "" : saas.getSassToken());
            session.setSassUsers(saas == null || saas.getUsers() == null ? new ArrayList<SassUser>() : saas.getUsers());
            invitings = saas == null ? null : saas.getInvitings();
            // Restarts the invitation walk on every successful login.
            invitingIndex = 0;
            // The login completes when the app config has come back.
            _data.appConfigFetcher.get("YOUR_APP_KEY", "YOUR_APP_SECRET", Calendar.getInstance().getTimeInMillis());
        } else if (fetcher == _data.appConfigFetcher) {
            // This is the last step of a login, so the dialog closes here on both success and
            // failure.
            dismissProgressDialog();
            if (data.data != null) {
                Session.getInstance(getContext()).setConfig((Config) data.data);
                skipToInvite();
            } else {
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_LONG).show();
                // A half-finished login leaves no usable token.
                Session.getInstance(getContext()).setAccessToken("");
            }
        }
    }

    /**
     * A WeChat account without a bound phone (10100) or SaaS binding (10102) goes on to phone
     * binding; anything else shows the server's message.
     */
    void onLoginFailed(ResponseData response, DataWrapper data) {
        // Binding applies only when the login came from WeChat (an openid is known and loginBy is
        // WeChat) and the error code is one of the two listed. If there are SaaS users, the first
        // one's provider mobile is pre-filled. An ERROR_CODE_ACCOUNT_NO_CREATE error opens
        // TYPE_CREATE; ERROR_NO_BINDING opens TYPE_BIND.
        if (response != null && response.getError() != null && _openid != null
                && Session.MODE_WEIXIN.equals(Session.getInstance(getContext()).getLoginBy())
                && (response.getError().code == AccountFetcher.ERROR_CODE_ACCOUNT_NO_CREATE || response.getError().code == AccountFetcher.ERROR_NO_BINDING)) {
            String mobile = "";
            if (response.getData() != null) {
                SassInfo saas = ((LoginInfo) response.getData()).getSaas();
                if (saas != null && saas.getUsers() != null && !saas.getUsers().isEmpty()) {
                    Session.getInstance(getContext()).setSassUsers(saas.getUsers());
                    Doctor provider = saas.getUsers().get(0).getProvider();
                    if (provider != null) mobile = provider.getMobile();
                }
            }
            int type = response.getError().code == AccountFetcher.ERROR_CODE_ACCOUNT_NO_CREATE ? PhoneBindingFragment.TYPE_CREATE : PhoneBindingFragment.TYPE_BIND;
            ((FragmentTransaction) getActivity()).transactionToNext(this, PhoneBindingFragment.buildFragment(type, _openid, _accessToken, mobile));
            return;
        }
        // Message order: the fetcher's text for the server error first, then the HTTP error body's
        // message, then "登录失败".
        String text = response != null && response.getError() != null ? _data.accountFetcher.getErrorMessage(response.getError()) : null;
        Toast.makeText(getContext(), TextUtils.isEmpty(text) ? errorText(data, "登录失败") : text, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the error body's message only when it is non-empty; otherwise the caller's fallback
     * text.
     */
    String errorText(DataWrapper data, String fallback) {
        if (data.restResponse != null && data.restResponse.getErrorBody() != null && !TextUtils.isEmpty(data.restResponse.getErrorBody().message)) {
            return data.restResponse.getErrorBody().message;
        }
        return fallback;
    }

    /**
     * Shows the pending invitations one at a time, then enters the app.
     */
    private void skipToInvite() {
        // Each call shows at most one invitation and moves the index on; onActivityResult calls
        // this method again. With two invitations: index 0 is shown, then index 1, then index 2
        // equals the size and the app is entered.
        if (invitings != null && invitingIndex < invitings.size()) {
            Member member = invitings.get(invitingIndex++);
            startActivityForResult(StaffInvitingFragment.buildIntent(getContext(), member), REQUEST_CODE_STAFF_INVITE);
            return;
        }
        // Users with no SaaS account go to mainStageFlags(102); everyone else goes through
        // onUserLoggedIn.
        List<SassUser> sassUsers = Session.getInstance(getContext()).getSassUsers();
        if (sassUsers == null || sassUsers.isEmpty()) {
            ((MainActivity) getActivity()).mainStageFlags(102);
        } else {
            ((MainActivity) getActivity()).onUserLoggedIn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_STAFF_INVITE) {
            // The next invitation is deferred to onResume, and the result code is ignored, so
            // closing or declining one invitation still moves on to the next.
            scheduleOnResume(this::skipToInvite);
        } else if (requestCode == REQUEST_CODE_INTERNATIONAL && resultCode == Activity.RESULT_OK && data != null) {
            // The chosen code comes from the "code" extra and replaces the default "86", which
            // changes what checkMobile accepts.
            _inteCode = data.getStringExtra("code");
            _tvInteCode.setText("+" + _inteCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
