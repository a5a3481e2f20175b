/*
 * Runs a phone-number sign-up screen: the user asks for a verification code, waits out a 60-second
 * resend countdown, then submits number, code and password. Two fetchers carry the requests, are
 * attached as the fragment's view only between onResume and onPause, and report back through
 * onData, which tells them apart by type. A code request first checks through BindingFetcher
 * whether the number is already bound to the "saasp" source and only then posts the code. A
 * successful registration stores the returned user and the credentials in Session and closes the
 * activity with RESULT_OK.
 */
package cn.zenrorel.eky.fragment;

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

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

@Deprecated
public class RegisterFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Length in seconds of the resend lockout that updateIdentifyView counts down.
     */
    public static final int MAX_TIME = 60;

    BindingFetcher _bindingFetcher;
    UserFetcher _userFetcher;

    Cache _cache;

    @Bind(R.id.current_password)
    EditText _phoneNumber;

    @Bind(R.id.identify)
    EditText _identify;

    @Bind(R.id.new_password_again)
    EditText _password;

    @Bind(R.id.get_identify)
    TextView _getIdentify;

    /**
     * Posted on the code button once per second, so the countdown text refreshes itself until the
     * lockout ends or the fragment stops being resumed.
     */
    private final Runnable _tick = new Runnable() {
        @Override
        public void run() {
            updateIdentifyView();
        }
    };

    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, RegisterFragment.class, null, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("新用户注册");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetchers are created here because onResume attaches them, and onCreate always runs
        // before it.
        _bindingFetcher = new BindingFetcher(getContext());
        _userFetcher = new UserFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        _bindingFetcher.takeView(this);
        _userFetcher.takeView(this);
        // A locked button means a countdown was running before the pause, so its ticks resume.
        if (!_getIdentify.isClickable()) {
            updateIdentifyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        _bindingFetcher.takeView(null);
        _userFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _cache = Cache.getInstance(getContext());
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.get_identify)
    void onIdentifyClicked() {

        if (!ValidateUtil.isMobileNO(_phoneNumber.getText().toString())) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The countdown is measured from this time, which is kept on the Cache object rather than
        // in the fragment, so the button locks before the network call is even sent.
        _cache.lastValidateTime = System.currentTimeMillis();
        updateIdentifyView();
        // The reply arrives in onData's BindingFetcher branch, which decides whether a code is
        // actually posted.
        _bindingFetcher.validateIdentify(_phoneNumber.getText().toString(), "mobile");
    }

    @OnClick(R.id.register)
    void onRegisterClicked() {

        if (!ValidateUtil.isMobileNO(_phoneNumber.getText().toString())) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(_identify.getText())) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the length is checked: five characters are refused and six are accepted.
        if (_password.getText().length() < 6) {
            Toast.makeText(getContext(), "密码长度不得少于6位", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog shown next is dismissed in onData's UserFetcher branch, whether or
        // not the registration succeeded.
        _userFetcher.register(_password.getText().toString(), _identify.getText().toString(),
                _phoneNumber.getText().toString(), "mobile");
        showProgressDialog("正在注册...");
    }

    @SuppressWarnings("deprecation")
    void updateIdentifyView() {
        // While paused this returns without posting, so the self-repeating tick stops and no views
        // are touched.
        if (!isResumed()) {
            return;
        }
        long delta = (System.currentTimeMillis() - _cache.lastValidateTime);
        // Integer division truncates: 15,500 ms elapsed gives 15 seconds and the text "45 秒后重发";
        // the button unlocks only once seconds exceeds 60, so at exactly 60 it reads "0 秒后重发".
        long seconds = delta / 1000;

        if (seconds > MAX_TIME) {
            _getIdentify.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            _getIdentify.setText("获取验证码");
            _getIdentify.setClickable(true);

        } else {
            _getIdentify.setClickable(false);
            _getIdentify.setTextColor(getResources().getColor(R.color.text_gray_sub));
            _getIdentify.setText((MAX_TIME - seconds) + " 秒后重发");
            // Removing any pending tick first keeps only one callback queued, even when onResume
            // and the tick both call this method.
            _getIdentify.removeCallbacks(_tick);
            _getIdentify.postDelayed(_tick, 1000);
        }
    }

    /**
     * Walks the user's bindings looking for one whose source equals "saasp"; any exception thrown
     * while walking, for example from a null list, is swallowed and the answer is false.
     */
    boolean isUserBoundToSaasp(User user) {
        try {
            for (Binding binding : user.getBindings()) {
                if (TextUtils.equals(binding.getSource(), "saasp")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        if (fetcher instanceof BindingFetcher) {
            // Replies are handled only when what equals 1; other values are ignored.
            if (dataWrapper.what == 1) {
                if (dataWrapper.data != null) {

                    // A non-null payload is read as a User: if it is already bound to "saasp" the
                    // number counts as taken, otherwise the code is posted for registration.
                    if(isUserBoundToSaasp((User) dataWrapper.data)){
                        //已经被注册
                        Toast.makeText(getContext(), "该号码已经被注册", Toast.LENGTH_SHORT).show();
                    }

                    else{
                        _bindingFetcher.postIdentify("register", _phoneNumber.getText().toString());
                    }

                } else {
                    Toast.makeText(getContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (fetcher instanceof UserFetcher) {
            if (dataWrapper.data != null) {
                User user = ((User) dataWrapper.data);
                // The current Core is updated with the new user and written back to Session before
                // the credentials are saved.
                Core core = Session.getInstance(getContext()).getCore();
                core.setUser(user);
                Session.getInstance(getContext()).setCore(core);
                Toast.makeText(getContext(), "注册成功", Toast.LENGTH_SHORT).show();

                Session session = Session.getInstance(getContext());
                session.setUserAccount(_phoneNumber.getText().toString());
                session.setUserPassword(_password.getText().toString());

                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                Toast.makeText(getContext(), "验证码错误", Toast.LENGTH_SHORT).show();
            }
            dismissProgressDialog();
        }
    }
}
