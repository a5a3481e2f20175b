/*
 * Screen that binds, rebinds or registers a phone number for an account. The user enters a number
 * and a verification code, picks a country code through a separate chooser, and submits. Clicks go
 * through the Data holder's two fetchers: BindingFetcher requests codes and AccountFetcher sends
 * register and bind calls, and only AccountFetcher results are acted on in onData. The fragment is
 * attached to both fetchers in onResume and detached in onPause. The resend countdown is driven by
 * a timestamp kept on the Cache object, and a successful login response is written into Session
 * before it decides where navigation goes.
 */
package cn.zenrorel.eky.fragment.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneBindingFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    static final String ARG_OPEN_ID = "openid";
    static final String ARG_ACCESS_TOKEN = "access_token";
    /**
     * ARG_PHONE carries the number to prefill from buildFragment into onViewCreated.
     */
    static final String ARG_PHONE = "";
    static final String ARG_TOKEN = "";
    static final String ARG_TYPE = "type";
    /**
     * Request codes told apart in onActivityResult; onInteCodeClicked starts its chooser with 6,
     * while 1 is only checked there.
     */
    static final int REQUEST_CODE_INTERNATIONAL = 6;
    static final int REQUEST_CODE_SWITCH_OFFICE = 1;
    /**
     * Seconds the get-code button stays disabled after a request; updateIdentifyView counts down
     * from this value.
     */
    public static final int MAX_TIME = 60;
    /**
     * Values of _type, read from the ARG_TYPE argument; TYPE_CREATE and a logged-out session both
     * take the registration path in the click handlers.
     */
    public static final int TYPE_BIND = 1;
    public static final int TYPE_REBIND = 2;
    public static final int TYPE_CREATE = 3;
    Cache _cache;
    Data _data;

    /**
     * Country calling code sent with code requests and registrations, and saved across recreation
     * by the generated Icepick class; the value "86" also turns on the 11-character number check
     * in onGetIdentifyClicked.
     */
    @State
    String _inteCode = "86";
    /**
     * 操作类型：TYPE_BIND、TYPE_REBIND 或 TYPE_CREATE
     */
    int _type = TYPE_BIND;

    /**
     * These views are assigned by ButterKnife.bind in onViewCreated.
     */
    @Bind(R.id.phone_number)
    EditText _phoneNumber;
    @Bind(R.id.get_identify)
    TextView _getIdentify;
    @Bind(R.id.identify)
    EditText _identify;
    @Bind(R.id.inte_code)
    TextView _tvInteCode;

    /**
     * Packs the operation type, third-party openId and token, and an optional phone number to
     * prefill; the openId and token are used only by the Weixin registration path in
     * onSubmitClicked.
     */
    public static PhoneBindingFragment buildFragment(int type, String openId, String token, String phone) {
        Bundle args = new Bundle();
        args.putString(ARG_OPEN_ID, openId);
        args.putString(ARG_ACCESS_TOKEN, token);
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_PHONE, phone);
        PhoneBindingFragment fragment = new PhoneBindingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_blue);
        return img;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView center = new TextView(getContext());
        center.setText("绑定手机号");
        // The same text is also set as the activity's title.
        getActivity().setTitle(center.getText());
        center.getPaint().setFakeBoldText(true);
        center.setTextSize(16);
        center.setTextColor(getResources().getColor(R.color.main_text_color));
        return center;
    }

    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cache holds lastValidateTime, so the countdown continues from whatever request time is
        // already stored rather than from this fragment's creation.
        _cache = Cache.getInstance(getContext());
        _data = new Data(getContext());
        // This replaces the field's TYPE_BIND default; a fragment built without an ARG_TYPE
        // argument falls back to TYPE_CREATE.
        _type = Utils.getArgumentInt(this, ARG_TYPE, TYPE_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is attached to both fetchers before the countdown refresh; onPause passes
        // them null.
        _data.takeView(this);
        // Restarts the once-a-second countdown, which stops whenever the fragment is not resumed.
        updateIdentifyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_bind_account, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding has to come before updateIdentifyView and the phone prefill, which both use the
        // bound views; updateIdentifyView returns at once here unless the fragment is already
        // resumed.
        ButterKnife.bind(this, view);
        updateIdentifyView();
        String phone = Utils.getArgumentString(this, ARG_PHONE, "");
        if (!TextUtils.isEmpty(phone)) {
            _phoneNumber.setText(phone);
        }
    }

    /**
     * Shows either the enabled get-code button or a seconds-left countdown, based on whole seconds
     * since _cache.lastValidateTime. Example: a request 15.8 s ago gives delta 15 and the text "45
     * 秒重发". While delta is at most 60 the method reposts itself one second later, and at delta 61
     * the button is re-enabled. The isResumed check ends this repost loop once the fragment
     * pauses.
     */
    void updateIdentifyView() {
        if (!isResumed()) {
            return;
        }
        long now = System.currentTimeMillis();
        long delta = (now - _cache.lastValidateTime) / 1000;
        if (delta > MAX_TIME) {
            _getIdentify.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            _getIdentify.setBackgroundResource(R.drawable.blue_frame_12dp);
            _getIdentify.setText("获取验证码");
            _getIdentify.setClickable(true);
        } else {
            _getIdentify.setClickable(false);
            _getIdentify.setTextColor(getResources().getColor(R.color.text_gray_sub));
            _getIdentify.setText((MAX_TIME - delta) + " 秒重发");
            _getIdentify.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIdentifyView();
                }
            }, 1000);
            _getIdentify.setBackgroundResource(R.drawable.gray_frame_12dp);
        }

    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // Only AccountFetcher results are handled; results of getFetcher's code requests are
        // ignored here.
        if (fetcher == _data.accountFetcher) {
            dismissProgressDialog();
            if (dataWrapper.data != null) {
                // The payload is cast without a check to the login response type.
                ResponseData<LoginInfo> loginInfo = (ResponseData<LoginInfo>) dataWrapper.data;
                // A server error shows a toast with the fetcher's message for that error and
                // leaves the session unchanged.
                if (loginInfo.getError() != null) {
                    Toast.makeText(getActivity(), _data.accountFetcher.getErrorMessage(loginInfo.getError()), Toast.LENGTH_LONG).show();
                } else if (loginInfo.getData() != null) {
                    Core core = loginInfo.getData().getCore();
                    String token = core.getAccessToken();
                    // The session is filled from this response before isLogon decides the
                    // navigation.
                    Session session = Session.getInstance(getContext());
                    session.setCore(core);
                    session.setAccessToken(token);
                    session.setSassToken(loginInfo.getData().getSaas().getSassToken());
                    session.setSassUsers(loginInfo.getData().getSaas().getUsers());
                    // When logged in, an AccountEvent is posted and this screen is popped.
                    // Otherwise a missing or empty SaaS user list leads to ChooseAccountFragment,
                    // and a non-empty list hands off to MainActivity.onUserLoggedIn.
                    if (session.isLogon()) {
                        EventBus.getDefault().post(new AccountEvent());
                        ((FragmentTransaction) getActivity()).popBackStack();
                    } else {
                        if (loginInfo.getData().getSaas().getUsers() == null || loginInfo.getData().getSaas().getUsers().isEmpty()) {
                            ((FragmentTransaction) getActivity()).transactionToNext(this, ChooseAccountFragment.buildFragment());
                        } else {
                            ((MainActivity) getActivity()).onUserLoggedIn();
                        }
                    }
                }
            } else {
                // A null payload shows a network-quality toast.
                Toast.makeText(getActivity(), "网络较差", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SWITCH_OFFICE) {
                FragmentActivity activity = getActivity();
                if (activity instanceof RestStateCallback) {
                    ((RestStateCallback) activity).onClinicChosen();
                }
            } else if (requestCode == REQUEST_CODE_INTERNATIONAL) {
                // The chooser returns the code in the "code" extra; it is kept in _inteCode and
                // shown with a leading plus, so "852" displays as "+852".
                _inteCode = data.getStringExtra("code");
                _tvInteCode.setText("+" + _inteCode);
            }
        }
    }

    @OnClick(R.id.submit)
    void onSubmitClicked() {
        // Checks run in order: first an empty number, then a code shorter than 4 characters; each
        // shows a toast and sends nothing.
        String phoneStr = _phoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else if (_identify.length() < 4) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            String identify = _identify.getText().toString();
            String openId = Utils.getArgumentString(this, ARG_OPEN_ID, "");
            String accessToken = Utils.getArgumentString(this, ARG_ACCESS_TOKEN, "");
            Session session = Session.getInstance(getContext());
            // A create request or a logged-out session registers a new account. With no stored
            // SaaS users it registers through the Weixin openId and token from the arguments;
            // otherwise it uses the tenant id and id of the first stored user.
            if (_type == TYPE_CREATE || !session.isLogon()) { //注册新账号
                List<SassUser> users = session.getSassUsers();
                if (users == null || users.isEmpty()) {
                    _data.accountFetcher.registerMobileViaWeixin(phoneStr, identify, openId, accessToken, _inteCode);
                } else {
                    SassUser user = users.get(0);
                    String tenantId = user.getTenantId();
                    String userId = String.valueOf(user.getId());
                    _data.accountFetcher.registerMobileViaSass(phoneStr, identify, tenantId, userId, _inteCode);
                }
                showProgressDialog("正在创建账号...");
            } else {
                // For a logged-in session, rebind sends the country code while plain bind sends
                // only the number and code; in both cases the progress dialog is closed in onData.
                if (_type == TYPE_REBIND) {
                    _data.accountFetcher.reBindPhone(phoneStr, identify, _inteCode);
                    showProgressDialog("正在重新绑定...");
                }
                if (_type == TYPE_BIND) {
                    _data.accountFetcher.bindPhone(phoneStr, identify);
                    showProgressDialog("正在绑定...");
                }
            }
        }
    }

    @OnClick(R.id.get_identify)
    void onGetIdentifyClicked() {
        // Validation matches onSubmitClicked, but with the default code 86 the number must also be
        // exactly 11 characters long.
        String phoneStr = _phoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else if (_inteCode.equals("86") && phoneStr.length() != 11) {
            ToastUtil.setToast("请输入正确的手机号码");
        } else {
            // The timestamp is stored before the request is sent, so the countdown starts at once
            // whatever the request's outcome.
            _cache.lastValidateTime = System.currentTimeMillis();
            updateIdentifyView();
            Session session = Session.getInstance(getContext());
            // The purpose string follows the same create-or-logged-out test as onSubmitClicked:
            // "register" in that case and "bind" otherwise.
            if (_type == TYPE_CREATE || !session.isLogon()) {
                _data.getFetcher.postIdentify("register", _phoneNumber.getText().toString(), _inteCode);
            } else {
                _data.getFetcher.postIdentify("bind", _phoneNumber.getText().toString(), _inteCode);
            }
        }
    }

    @OnClick(R.id.inte_code)
    void onInteCodeClicked() {
        // onActivityResult applies the chosen code under REQUEST_CODE_INTERNATIONAL.
        startActivityForResult(InternationalCodeChooseFragment.buildIntent(getContext()), REQUEST_CODE_INTERNATIONAL);
    }

    /**
     * Holds the two fetchers for the fragment's lifetime; takeView passes the same view, or null,
     * to both so they are attached and detached together.
     */
    static class Data {

        final BindingFetcher getFetcher;
        final AccountFetcher accountFetcher;

        Data(Context context) {
            this.getFetcher = new BindingFetcher(context);
            this.accountFetcher = new AccountFetcher(context);
        }

        void takeView(Fetcher.View view) {
            getFetcher.takeView(view);
            accountFetcher.takeView(view);
        }

    }

}
