/*
 * Runs the first step of changing the account's phone number. It reads the currently bound mobile
 * number from the session, shows it masked and read-only, and lets the user request a verification
 * code for it and confirm a rebind. Code requests and the rebind check go through the
 * BindingFetcher, whose replies arrive in onData. A successful rebind check opens
 * ChangePhoneFragment, and when that returns RESULT_OK this screen's activity finishes too. A
 * 60-second countdown on the code button is driven by lastValidateTime and updateIdentifyView,
 * which reschedules itself each second while the fragment is resumed.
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.fragment.ChangePhoneTipDialogFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 验证码
 */

public class ChangePhone2Fragment extends BackTitleFragment implements Fetcher.View<DataWrapper> {

    static final String ARG_PHONE = "phone";
    static final int REQUEST_CODE_INTERNATIONAL = 6;
    /**
     * Request code for the ChangePhoneFragment screen; a RESULT_OK reply to it finishes this
     * activity in onActivityResult.
     */
    static final int REQUEST_CODE_CHANG = 7;

    /**
     * Time in milliseconds of the last code request. 0 means none yet, which makes the elapsed
     * time huge, so the button starts enabled.
     */
    public long lastValidateTime = 0;
    public static final int MAX_TIME = 60;//最大时效60s

    private TextView mEt_mobile;
    private TextView et_code;
    private TextView mTv_identify_code;
    private TextView _tvInteCode;
    private BindingFetcher getFetcher;
    private AccountFetcher accountFetcher;
    /**
     * Country code without the plus sign, defaulting to 86. The companion Icepick class saves it
     * to and restores it from the Bundle, and it is sent with both the code request and the rebind
     * request.
     */
    @State String _inteCode = "86";
    /**
     * The bound number taken from the session in onViewCreated. It stays empty when the user has
     * no mobile binding, which blocks both buttons.
     */
    String _phone = "";


    public static Intent buildIntent(Context context, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PHONE, mobile);
        return ContainerActivity.buildIntent(context, ChangePhone2Fragment.class, bundle,"");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFetcher = new BindingFetcher(context);
        accountFetcher = new AccountFetcher(context);
        // Both fetchers report back to onData, which tells them apart by reference; onDestroy
        // detaches them again with takeView(null).
        getFetcher.takeView(this);
        accountFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getFetcher.takeView(null);
        accountFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_phone2,null);
    }

    @Override
    protected String getTitle() {
         return "更换手机号";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         visibleActionBar();
        mEt_mobile = (TextView) view.findViewById(R.id.et_mobile);
        et_code = (TextView) view.findViewById(R.id.et_code);
        mTv_identify_code = (TextView) view.findViewById(R.id.tv_identify_code);
        _tvInteCode = (TextView) view.findViewById(R.id.inte_code);

        //获取验证码
        mTv_identify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is not editable here; it is the session's bound number. The check
                // fails only when no mobile binding exists or, for country code 86, when it is not
                // 11 characters long.
                String mobile = _phone;
                if (TextUtils.isEmpty(mobile)) {
                    //手机号不能为空
                    ToastUtil.setToast("请输入正确的手机号码");
                    return;
                }
                if (_inteCode.equals("86")) {
                    if (mobile.length() != 11) {
                        ToastUtil.setToast("请输入正确的手机号码");
                        return;
                    }
                }
                // Recording the time before the request starts the countdown at once, so the
                // button is disabled even while the request is in flight.
                lastValidateTime = System.currentTimeMillis();
                updateIdentifyView();

                getFetcher.postIdentify("bind", _phone,_inteCode);
            }
        });

        //更換
        view.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the bound number and a typed code are required before the confirmation
                // dialog appears.
                if (TextUtils.isEmpty(_phone)) {
                    ToastUtil.setToast("请输入正确的手机号码");
                    return;
                } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtil.setToast("请输入验证码");
                    return;
                }
                //弹出提示框
                ChangePhoneTipDialogFragment changePhoneTipDialogFragment = new ChangePhoneTipDialogFragment();
                // The listener ignores the values the dialog passes and sends the typed code with
                // the bound number and country code. The reply is handled in the getFetcher branch
                // of onData.
                changePhoneTipDialogFragment.setOnNextOkListener(new ChangePhoneTipDialogFragment.OnNextOkListener() {
                    @Override
                    public void onNextOk(String mobile, String pwd, String loginType) {
                        getFetcher.postIdentifyRebind(et_code.getText().toString(),_phone,_inteCode);
                    }
                });
                changePhoneTipDialogFragment.show(getFragmentManager(), "");
            }
        });

        //选择国际
        _tvInteCode.setOnClickListener(v -> startActivityForResult(InternationalCodeChooseFragment.buildIntent(getContext()), REQUEST_CODE_INTERNATIONAL));

        // Scans the user's bindings for source "mobile". The loop does not stop at a match, so
        // with several such bindings the last one wins.
        User user = Session.getInstance(context).getCore().getUser();
        if(user != null){
            List<Binding> list = user.getBindings();
            if (list != null) {
                for (Binding binding : list) {
                    if ("mobile".equals(binding.getSource())) {
                        _phone = String.valueOf(binding.getExternalId());
                    }
                }
            }
        }

        //更换手机号默认读取该手机号
        String mobileName = _phone.length() >= 7
                ? _phone.substring(0, 3) + "****" + _phone.substring(7, _phone.length())
                : _phone;
        // Masking example: 13812345678 becomes 138****5678, and a seven-character number such as
        // 1234567 becomes 123****. Anything shorter is shown unmasked.
        mEt_mobile.setText(mobileName);
        mEt_mobile.setEnabled(false);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown loop, which stops itself whenever the fragment is not resumed.
        updateIdentifyView();
    }

    void updateIdentifyView() {
        if (!isResumed()) {
            return;
        }
        // Integer division truncates, so a request made 2.9 s ago gives 2 elapsed seconds. The
        // button re-enables only once more than 60 whole seconds have passed, so the label counts
        // from 60 down to 0 before turning back to the request text.
        long elapsedSeconds = (System.currentTimeMillis() - lastValidateTime)/1000;
        if (elapsedSeconds > MAX_TIME) {
            mTv_identify_code.setClickable(true);
            mTv_identify_code.setTextColor(getResources().getColor(R.color.color_m_primary));
            mTv_identify_code.setText("获取验证码");
        } else {
            mTv_identify_code.setClickable(false);
            mTv_identify_code.setTextColor(getResources()
                    .getColor(R.color.text_gray_sub));
            mTv_identify_code.setText(String.valueOf(MAX_TIME - elapsedSeconds) + " 秒重发");
            // Polls once a second instead of using a timer. The isResumed check at the top ends
            // the chain when the fragment pauses, and onResume starts it again.
            mTv_identify_code.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIdentifyView();
                }
            }, 1000 );
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> requester, DataWrapper data) {
        // Account replies carry a ResponseData. On success, the new Core and access token, and the
        // saas token and users unless the login mode is "sass", are stored in the Session. Then an
        // AccountEvent is posted and the activity finishes.
        if (requester == accountFetcher) {
            dismissProgressDialog();
            if (data.data == null){
                return;
            }
            ResponseData response = (ResponseData) data.data;
            if (response.getError() != null) {
                Toast.makeText(getActivity(), accountFetcher.getErrorMessage(response.getError()), Toast.LENGTH_LONG).show();
                return;
            }

            LoginInfo loginInfo = (LoginInfo) response.getData();
            Core core = loginInfo.getCore();
            String accessToken = core.getAccessToken();
            Session session = Session.getInstance(getContext());
            session.setCore(core);
            session.setAccessToken(accessToken);
            if (!session.getLoginMode().equals("sass")){
                session.setSassToken(((LoginInfo)response.getData()).getSaas().getSassToken());
                //存用户信息
                session.setSassUsers(((LoginInfo)response.getData()).getSaas().getUsers());
            }
            //发布重新登陆的消息
            EventBus.getDefault().post(new AccountEvent());
            getActivity().finish();
        }else if (requester == getFetcher){
            if(data.data == null){
                return;
            }
            // A what value of 2 marks the reply to a code request; any other what is taken as the
            // reply to the rebind check.
            if(data.what == 2){
                //验证码成功
                ToastUtil.setToast("获取验证码成功");
            }else {
                dismissProgressDialog();
                // An error is recognized only when the payload is a JSONObject whose error entry
                // is present and not null. The message shown comes from the raw error body.
                if (data.data instanceof JSONObject && !((JSONObject) data.data).isNull("error")) {
                    Toast.makeText(getActivity(), getFetcher.getErrorMessage(data.restResponse.getErrorBody()), Toast.LENGTH_LONG).show();
                    return;
                }
                //重新绑定返回成功
                if(data.data != null){
                    // The second step collects the new number; its RESULT_OK result is handled in
                    // onActivityResult.
                    startActivityForResult(ChangePhoneFragment.buildIntent(getContext()),REQUEST_CODE_CHANG);
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on, so cancelling the picker keeps the previous country
        // code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_INTERNATIONAL) {
                // The picker's code extra replaces _inteCode as is and is shown with a leading
                // plus. Any value other than 86 turns off the 11-character length check.
                _inteCode = data.getStringExtra("code");
                _tvInteCode.setText("+" + _inteCode);
            } else if(requestCode == REQUEST_CODE_CHANG){
                // ChangePhoneFragment sets RESULT_OK only after a successful rebind, so this
                // closes the whole change flow.
                getActivity().finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
