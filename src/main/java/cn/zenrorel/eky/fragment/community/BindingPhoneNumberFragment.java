/*
 * Lets the logged-in user bind a mobile number by requesting a verification code, entering it and
 * submitting. A code request first asks BindingFetcher to validate the number. onData with what 1
 * either reports the number as already bound or calls postIdentify to send the code. onData with
 * what 3 stores the returned user in the session Core, binds push tags and finishes with
 * RESULT_OK. A 60-second resend countdown is driven by Cache.lastValidateTime and redrawn once a
 * second by updateIdentifyView.
 */
package cn.zenrorel.eky.fragment.community;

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
import cn.zenrorel.eky.push.PushHelper;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

@Deprecated
public class BindingPhoneNumberFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    @Bind(R.id.phone_number)
    EditText _phoneNumber;
    @Bind(R.id.get_identify)
    TextView _getIdentify;
    @Bind(R.id.identify)
    EditText _identfiy;

    /**
     * _cache holds lastValidateTime, the moment of the last code request, which the countdown
     * reads.
     */
    Cache _cache;
    BindingFetcher _bindingFetcher;

    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, BindingPhoneNumberFragment.class, new Bundle(), "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView backBtn = new ImageView(getContext());
        backBtn.setImageResource(R.drawable.ic_back_blue);
        return backBtn;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("绑定手机");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown on return, because updateIdentifyView stops rescheduling itself
        // once the fragment is no longer resumed.
        updateIdentifyView();
        _bindingFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _bindingFetcher.takeView(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _bindingFetcher = new BindingFetcher(getContext());
        _cache = Cache.getInstance(getContext());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_binding_phone, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding the views here also wires onIdentifyClicked and onBindingClicked to their
        // buttons through the companion ViewBinder.
        ButterKnife.bind(this, view);

    }

    @OnClick(R.id.get_identify)
    void onIdentifyClicked() {
        // The number is checked first, so a bad number starts neither the countdown nor the
        // request.
        if (!ValidateUtil.isMobileNO(_phoneNumber.getText().toString())) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts as soon as the request is sent, before the reply says whether the
        // number is already bound.
        _cache.lastValidateTime = System.currentTimeMillis();
        updateIdentifyView();
        _bindingFetcher.validateIdentify(_phoneNumber.getText().toString(), "mobile");
    }

    @OnClick(R.id.binding)
    void onBindingClicked() {
        if (!ValidateUtil.isMobileNO(_phoneNumber.getText().toString())) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(_identfiy.getText())) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog opened here is closed only in the what 3 branch of onData.
        _bindingFetcher.binding("~", _identfiy.getText().toString(), _phoneNumber.getText().toString(), "mobile", "");
        showProgressDialog("正在绑定...");
    }

    void updateIdentifyView() {
        // The self-rescheduling loop ends once the fragment is not resumed, so posted callbacks
        // stop updating a paused screen.
        if (!isResumed()) {
            return;
        }
        // Whole seconds since the last request, by integer division. For example, 15500 ms gives
        // 15, so the label reads 45 and the button stays disabled. After 61 seconds, diff exceeds
        // 60 and the button is enabled again.
        long diff = (System.currentTimeMillis() - _cache.lastValidateTime) / 1000;
        if (diff > 60) {
            _getIdentify.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            _getIdentify.setText("获取验证码");
            _getIdentify.setClickable(true);
        } else {
            _getIdentify.setClickable(false);
            _getIdentify.setTextColor(getResources().getColor(R.color.text_gray_sub));
            _getIdentify.setText((60 - diff) + " 秒后重发");
            _getIdentify.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIdentifyView();
                }
            }, 1000);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // what 1 answers validateIdentify. A non-null bindings value on the returned user means
        // the number is taken. Otherwise postIdentify is called with "bind" and the number to send
        // the code.
        if (fetcher instanceof BindingFetcher && data.what == 1) {
            //验证码
            if (data.data != null) {
                User user = (User) data.data;
                if (user.getBindings() != null) {
                    Toast.makeText(getContext(), "该号码已经绑定", Toast.LENGTH_SHORT).show();
                } else {
                    _bindingFetcher.postIdentify("bind", _phoneNumber.getText().toString());
                }
            }
        } else if (fetcher instanceof BindingFetcher && data.what == 3) {
            if (data.data != null) {
                User user = (User) data.data;
                // The session's Core receives the updated user and is written back with setCore,
                // so later reads of the session see the new user.
                Core core = Session.getInstance(getContext()).getCore();
                core.setUser(user);
                Session.getInstance(getContext()).setCore(core);
                Toast.makeText(getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                PushHelper.getInstance().bindTag(context);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            // Closes the dialog opened in onBindingClicked, even when the binding returned no
            // user.
            dismissProgressDialog();
        }
    }
}
