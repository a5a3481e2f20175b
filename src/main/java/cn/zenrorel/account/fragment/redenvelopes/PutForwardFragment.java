/*
 * Withdraws red envelope balance to a bound account. When the view is created it asks
 * PutForwardPresenter for the account, which comes back through onRedEnvelopesAccountResponse and
 * fills in the bound name and available amount. The withdraw button checks the binding, empty
 * input and a 1 to 5000 range before calling withdrawDeposit with the amount in hundredths. A
 * progress dialog stays up until onDepositResponse; on success that sets RESULT_OK and closes the
 * activity so the caller can refresh.
 */
package cn.zenrorel.account.fragment.redenvelopes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.account.R;
import cn.zenrorel.account.bean.RedEnvelopesAccount;
import cn.zenrorel.account.mvp.presenter.PutForwardPresenter;
import cn.zenrorel.account.mvp.view.ViewPutForward;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.KFHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import privivex.api.BindView;

public class PutForwardFragment extends FragmentX implements ViewPutForward {

    TextView mName;

    TextView mRebind;

    EditText mInput;

    TextView mAllAmount;

    TextView mPutAll;

    TextView mPutForward;

    TextView mTip;

    @State
    PutForwardPresenter _presenter;

    /**
     * Null until the first account response arrives; the put-all and withdraw handlers both check
     * it before reading it.
     */
    @State
    RedEnvelopesAccount _redEnvelopesAccount;

    /**
     * Opens this fragment inside ContainerActivity with empty arguments and an empty title. The
     * visible title comes from addActionBarCenterView.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle args = new Bundle();

        String title = "";
        Intent intent = ContainerActivity.buildIntent(context, PutForwardFragment.class, args, title);
        return intent;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView v = new ImageView(getContext());
        v.setImageResource(R.drawable.ic_back_blue);
        return v;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView v = new TextView(getContext());
        v.setText("提现");
        getActivity().setTitle(v.getText());
        v.getPaint().setFakeBoldText(true);
        v.setTextSize(16);
        v.setTextColor(getResources().getColor(R.color.main_text_color));
        return v;
    }

    @Override
    protected View addActionNoCareRightView() {
        TextView v = new TextView(getContext());
        v.setText("联系客服");
        v.setTextSize(14);
        v.setTextColor(getResources().getColor(R.color.color_a4a5a9));
        return v;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onActionBarNoCareRightClick() {
        super.onActionBarNoCareRightClick();
        KFHelper.startKF(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the presenter exists before onViewCreated calls loadData.
        _presenter = new PutForwardPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_put_forward, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because the listeners below are attached to these fields.
        BindView.bindView(this, view);
        visibleActionBar();
        loading();
        loadData();
        mPutAll.setOnClickListener(v -> {
            if(_redEnvelopesAccount != null){
                // Fills the input with the whole balance divided by 100, so 2500 becomes 25.0.
                // With no account yet, the tap only records tracking.
                mInput.setText(""+_redEnvelopesAccount.fund.balance/100f);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPutForward.setOnClickListener(v -> {
            String input = mInput.getText().toString();
            // Checks run in order: a missing account or no bound withdraw target, then empty
            // input, then the range. Only the first check that fails shows a toast.
            if(_redEnvelopesAccount == null || _redEnvelopesAccount.withdraw == null){
                Toast.makeText(getContext(),"请绑定微信账户",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(input)){
                Toast.makeText(getContext(),"请填写金额",Toast.LENGTH_SHORT).show();
            }else {
                float amount;
                try {
                    // Text that is not a number becomes -1, so it lands in the range message
                    // instead of throwing.
                    amount = Float.parseFloat(input);
                } catch (NumberFormatException e) {
                    amount = -1;
                }
                // Both bounds are inclusive: 1 and 5000 pass, while 0.99 and 5000.01 fail. An
                // entry of 15.5 passes and is sent as 1550.
                if(amount < 1 || amount > 5000){
                    Toast.makeText(getContext(),"单次金额必须大于1元，且不超过5000元",Toast.LENGTH_SHORT).show();
                }else {
                    // amount is entered in yuan, the presenter takes fen
                    _presenter.withdrawDeposit(_redEnvelopesAccount.withdraw.id,(long) Math.round(amount * 100));
                    // The dialog is dismissed only in onDepositResponse, so the presenter must
                    // answer for it to go away.
                    showProgressDialog("请稍后...");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mRebind.setOnClickListener(v -> {
            startActivity(BindingViewFragment.buildViewIntent(getContext()));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void loadData(){
        // Each call sends one account request, and the answer arrives through
        // onRedEnvelopesAccountResponse.
        _presenter.getRedEnvelopesAccount();
    }

    /**
     * Does nothing until an account is held. The amount uses the same divide-by-100 float text, so
     * 1234 shows as 12.34.
     */
    public void updateView(){
        if(_redEnvelopesAccount != null){
            if(_redEnvelopesAccount.withdraw != null){
                mName.setText(_redEnvelopesAccount.withdraw.nickname);
            }else {
                mName.setText("未绑定");
            }
            mAllAmount.setText("本次可以提现"+_redEnvelopesAccount.fund.balance/100f);
        }
    }

    @Override
    public void onRedEnvelopesAccountResponse(RedEnvelopesAccount redEnvelopesAccount) {
        // Null counts as a failed load and keeps any earlier account. Otherwise the account is
        // stored before updateView reads it.
        if(redEnvelopesAccount == null){
            loadFail();
        }else {
            loadingOk();
            _redEnvelopesAccount = redEnvelopesAccount;
            updateView();
        }
    }

    @Override
    public void onDepositResponse(boolean success) {
        // The progress dialog closes on both outcomes; on failure the user stays on this screen
        // with the entered amount.
        dismissProgressDialog();
        if(success){
            // RESULT_OK is the result MyRedEnvelopesFragment checks to refetch its balance.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
