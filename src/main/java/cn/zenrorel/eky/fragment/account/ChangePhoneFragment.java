/*
 * Runs the second step of changing the account's phone number: the user types the new number,
 * picks a country code, requests a verification code and submits it to rebind. Code requests go
 * through the BindingFetcher and the rebind goes through the AccountFetcher. Both report to
 * onData, which tells them apart by reference. A successful rebind stores the returned Core and
 * tokens in the Session, posts an AccountEvent, and finishes with RESULT_OK so the caller can
 * close as well. The 60-second resend countdown is driven by lastValidateTime and
 * updateIdentifyView.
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

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import icepick.State;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码
 */

public class ChangePhoneFragment extends BackTitleFragment implements Fetcher.View<DataWrapper> {

    static final int REQUEST_CODE_INTERNATIONAL = 6;

    public long lastValidateTime = 0;
    public static final int MAX_TIME = 60;//最大时效60s

    private TextView mEt_mobile;
    private TextView et_code;
    private TextView mTv_identify_code;
    private TextView _tvInteCode;
    private BindingFetcher getFetcher;
    private AccountFetcher accountFetcher;
    /**
     * Country code without a plus sign, 86 by default. The companion Icepick class saves and
     * restores it, and only 86 enforces an 11-character number.
     */
    @State String _inteCode = "86";


    /**
     * No arguments are passed; the number is entered on this screen.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, ChangePhoneFragment.class, null, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fetchers deliver replies to onData and are detached with takeView(null) in
        // onDestroy.
        getFetcher = new BindingFetcher(context);
        accountFetcher = new AccountFetcher(context);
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
        return inflater.inflate(R.layout.fragment_change_phone,null);
    }

    @Override
    protected String getTitle() {
         return "更换手机号";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         visibleActionBar();
        invisibleTopLine();
        mEt_mobile = (TextView) view.findViewById(R.id.et_mobile);
        et_code = (TextView) view.findViewById(R.id.et_code);
        mTv_identify_code = (TextView) view.findViewById(R.id.tv_identify_code);
        _tvInteCode = (TextView) view.findViewById(R.id.inte_code);

        //获取验证码
        mTv_identify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the input field on each click, so edits made after one
                // request are picked up by the next one.
                String mobile = mEt_mobile.getText().toString();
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
                // The countdown starts before the request returns, so a failed request still locks
                // the button for about 60 seconds.
                lastValidateTime = System.currentTimeMillis();
                updateIdentifyView();

                getFetcher.postIdentify("bind", mEt_mobile.getText().toString(),_inteCode);
            }
        });

        //更换綁定
        view.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is checked here. The number is sent as typed, without repeating
                // the length check done for code requests.
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtil.setToast("请输入验证码");
                    return;
                }
                accountFetcher.reBindPhone(mEt_mobile.getText().toString(),et_code.getText().toString(),_inteCode);
                // The dialog is dismissed in onData when the AccountFetcher replies, whether or
                // not the reply carries data.
                showProgressDialog("正在重新绑定...");
            }
        });

        //选择国际
        _tvInteCode.setOnClickListener(v -> startActivityForResult(InternationalCodeChooseFragment.buildIntent(getContext()), REQUEST_CODE_INTERNATIONAL));

    }



    @Override
    public void onResume() {
        super.onResume();
        updateIdentifyView();
    }

    void updateIdentifyView() {
        if (!isResumed()) {
            return;
        }
        // Whole seconds, truncated. For a request 59.5 s ago, elapsed is 59 and the label reads 1
        // 秒重发; the button unlocks only once elapsed exceeds 60.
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
        if (requester == accountFetcher) {
            dismissProgressDialog();
            // A null wrapper is tolerated here as well as null data.
            if (data == null || data.data == null) {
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
            ToastUtil.setToast("更换绑定手机号成功");
            EventBus.getDefault().post(new AccountEvent());
            // RESULT_OK tells ChangePhone2Fragment, which started this screen with
            // REQUEST_CODE_CHANG, to finish its own activity as well.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();

        }else if (requester == getFetcher){
            // A reply to the code request closes the progress dialog; an error reply is shown as a toast.
            dismissProgressDialog();
            Object result = data.data;
            // Any HTTP status other than 200 counts as a failure; a successful code request shows
            // no message.
            if (data.restResponse.getHttpStatusCode() != 200) {
                Toast.makeText(getActivity(), getFetcher.getErrorMessage(data.restResponse.getErrorBody()), Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_INTERNATIONAL) {
                // Only a RESULT_OK reply from the picker replaces the country code, and the new
                // value is shown with a leading plus.
                _inteCode = data.getStringExtra("code");
                _tvInteCode.setText("+" + _inteCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
