/*
 * Lets a signed-in user attach a phone number: request an SMS code, then enter the code with a
 * password and submit. BindingFetcher does the requests and reports back through onData, and
 * data.what tells the replies apart: 1 answers the check made before a code is sent, and 3 answers
 * the bind request. onResume hands this fragment to the fetcher with takeView, and onPause passes
 * null. The 60-second resend countdown reads Cache's lastValidateTime rather than a field of this
 * fragment.
 */
package cn.zenrorel.eky.fragment.profile;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.push.PushHelper;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

/**
 * 用户手机绑定界面
 *
 * 不再使用
 */
@Deprecated
public class BindingUserPhoneNumberFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    @Bind(R.id.phone_number)            EditText     _phoneNumber;
    @Bind(R.id.get_identify)            TextView     _getIdentify;
    @Bind(R.id.identify)                EditText     _identfiy;
    @Bind(R.id.new_password_again)      EditText     _password;

    /**
     * Created in onCreate; it is attached as the view only between onResume and onPause.
     */
    BindingFetcher                        _bindingFetcher;
    /**
     * Supplies lastValidateTime, which drives the resend countdown.
     */
    Cache                                 _cache;

    /**
     * 构建跳转意图
     *
     * @param context 上下文
     * @return Intent
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, BindingUserPhoneNumberFragment.class, new Bundle(), "");
    }

    /**
     * Builds the bold centred title and also copies its text into the activity title.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView(){
        TextView textView = new TextView(getContext());
        textView.setText("绑定手机");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown display, because updateIdentifyView stops ticking while the
        // fragment is not resumed.
        updateIdentifyView();
        _bindingFetcher.takeView(this);
    }

    @Override public void onPause() {
        super.onPause();
        _bindingFetcher.takeView(null);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _bindingFetcher = new BindingFetcher(getContext());
        _cache = Cache.getInstance(getContext());
    }

    @Override protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_binding_phone, null);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.get_identify)
    void onIdentifyClicked() {
        // The number is checked before the timestamp is set, so an invalid number does not start
        // the 60-second wait.
        if(!ValidateUtil.isMobileNO(_phoneNumber.getText().toString())){
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return ;
        }
        // The timestamp is set before the request, so the button greys out at once, whatever the
        // request's outcome.
        _cache.lastValidateTime = System.currentTimeMillis();
        updateIdentifyView();
        // This call only checks the number. onData sends the actual code when what is 1 and the
        // returned user id is 0.
        _bindingFetcher.validateIdentify(_phoneNumber.getText().toString(), "mobile");
    }

    @OnClick(R.id.binding)
    void onBindingClicked() {
        if(!ValidateUtil.isMobileNO(_phoneNumber.getText().toString())){
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return ;
        }
        if(TextUtils.isEmpty(_identfiy.getText())){
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return ;
        }
        // The checks run in order (phone, code, password of at least six characters), and the
        // first failure shows a toast and stops. A five-character password is rejected here.
        if(_password.getText().length() < 6){
            Toast.makeText(getContext(), "请输入正确的密码", Toast.LENGTH_SHORT).show();
            return ;
        }
        _bindingFetcher.binding("~", _identfiy.getText().toString(),  _phoneNumber.getText().toString(), "mobile", _password.getText().toString());
        // The dialog is dismissed in onData's what 3 branch.
        showProgressDialog("正在绑定...");
    }

    /**
     * Each call redraws the button from the elapsed time and, while counting down, reposts itself
     * one second later. It returns at once when the fragment is not resumed, which ends the loop
     * until onResume calls it again.
     */
    void updateIdentifyView() {
        if (!isResumed()) return;
        long delta = System.currentTimeMillis() - _cache.lastValidateTime;

        long limit = 60; //s
        // Integer seconds are used. At a delta of 59,999 ms it shows "1 秒后重发"; at 60,000 ms it
        // shows 0, because 60 > 60 is false; from 61,000 ms the button is enabled again.
        if (delta / 1000 > limit) {
            _getIdentify.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            _getIdentify.setText("获取验证码");
            _getIdentify.setClickable(true);
        } else {
            _getIdentify.setClickable(false);
            _getIdentify.setTextColor(getResources().getColor(R.color.text_gray_sub));
            _getIdentify.setText((limit - delta / 1000) + " 秒后重发");
            _getIdentify.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIdentifyView();
                }
            }, 1000);
        }
    }

    @Override public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // For what 1, a non-null user with id 0 means the number is free, so a code is requested
        // with postIdentify("bind", …). A non-zero id means the number is already bound, and null
        // data counts as failure.
        if (fetcher instanceof BindingFetcher && data.what == 1) {
            if(data.data != null){
                User user = (User)data.data;
                long userId = user.getId();
                //根据该用户id判断是否绑定，不是0则已经绑定
                if(userId != 0) {
                    Toast.makeText(getContext(), "该号码已经绑定", Toast.LENGTH_SHORT).show();
                } else {
                    _bindingFetcher.postIdentify("bind", _phoneNumber.getText().toString());
                }
            } else {
                Toast.makeText(getContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // For what 3, the returned user is copied into the session's Core and saved back. Push
        // tags and the profile are refreshed, and the activity then finishes with RESULT_OK.
        if (fetcher instanceof BindingFetcher && data.what == 3) {
            if(data.data!= null){
                User user = (User)data.data;
                Core core = Session.getInstance(getContext()).getCore();
                core.setUser(user);
                Session.getInstance(getContext()).setCore(core);
                Toast.makeText(getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                PushHelper.getInstance().bindTag(context);
                EventBuilder.setProfile(getContext());
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                Toast.makeText(getContext(), "绑定失败", Toast.LENGTH_SHORT).show();
            }
            // The progress dialog closes on success and on failure alike.
            dismissProgressDialog();
        }
    }

    /**
     * Closes the screen without setting any result.
     */
    @OnClick(R.id.unBinding)
    void onUnBindingClicked() {
        getActivity().finish();
    }

    /**
     * Returns no left view, and onActionBarLeftClick is empty, so the form's in-page exit is the
     * unBinding button.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView(){
        return null;
    };

    @Override
    public void onActionBarLeftClick() {

    }
}
