/*
 * Shows a patient's membership card and advance-payment totals in a screen hosted by
 * ContainerActivity. The patient travels as JSON in the ARG_JSON argument: buildPickIntent writes
 * it and onCreate parses it back into _patient. onViewCreated binds the views, starts the
 * membership request through _patientFetcher and registers the fragment with both fetchers. It
 * then renders once with no membership, which shows the no-data view and applies the permission
 * checks. When onData delivers a Membership, it stores it in _membership and calls updateView
 * again to fill the text fields; onDestroyView detaches the fragment from both fetchers.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import java.text.SimpleDateFormat;

public class CustomerPurchaseHistoryFragment extends FragmentX implements Fetcher.View<DataWrapper>{

    public static final String ARG_JSON = "json";

    Patient _patient;
    PatientFetcher _patientFetcher;
    @Bind(R.id.member_ship)
    View _memberShip;
    @Bind(R.id.message_cotent)
    View _messageContent;
    @Bind(R.id.total_owe)
    TextView _totalOwe;

    @Bind(R.id.number)
    TextView _number;
    @Bind(R.id.vip_type)
    TextView _vipType;
    @Bind(R.id.card_time)
    TextView _cardTime;
    @Bind(R.id.point)
    TextView _point;
    Membership _membership;
    @Bind(R.id.tv_member_name)
    TextView _tvMemberName;
    @Bind(R.id.tv_member_type)
    TextView _tvMemberType;
    @Bind(R.id.tv_member)
    TextView _tvMember;
    @Bind(R.id.tv_member_time)
    TextView _tvMemberTime;
    @Bind(R.id.balance)
    TextView _balance;
    @Bind(R.id.tv_gift)
    TextView _tvGift;
    @Bind(R.id.total_recharge)
    TextView _totalRecharge;
    @Bind(R.id.total_consumption)
    TextView _totalConsumption;
    @Bind(R.id.tv_capital)
    TextView _tvCapital;
    @Bind(R.id.view_no_data)
    View _viewNoData;
    PatientFetcher _patientFetcherBlance;
    TextView _centerView;


    /**
     * Serialises the whole patient with toJsonString; this fragment reads only its id for the
     * request but keeps the full object in _patient.
     */
    public static Intent buildPickIntent(Context context, Patient patient) {

        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, patient.toJsonString());

        return ContainerActivity.buildIntent(context, CustomerPurchaseHistoryFragment.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView(){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("会员信息");
        getActivity().setTitle(_centerView.getText());
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16F);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _patientFetcher = new PatientFetcher(getContext());
        _patientFetcherBlance = new PatientFetcher(getContext());
        // _patient must be set here because loadData, run from onViewCreated, reads its id.
        _patient = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, ""), Patient.class);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_purchase_history, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        ButterKnife.bind(this, view);

        loadData();
        _patientFetcherBlance.takeView(this);
        _patientFetcher.takeView(this);
        updateView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _patientFetcherBlance.takeView(null);

        _patientFetcher.takeView(null);


    }

    void loadData() {

        // loading() puts up the loading state, which onData later clears with loadingOk or
        // replaces with loadFail.
        loading();
        //获取信息
        _patientFetcher.getMembership(_patient.getId());
    }

    void updateView() {
        //判断权限
        if ((!ValidateUtil.getInstance(getContext()).isHasPermission("patientMembership.membershipCard", false))) {
            _memberShip.setVisibility(View.GONE);

        }
        if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMembership.advancePayment", false)) {

            _messageContent.setVisibility(View.GONE);

        }

        // A SaaS version of 1 hides the membership-card section regardless of permission.
        if (Session.getInstance(getContext()).getSassUser().getSaasVersion()==1){
            _memberShip.setVisibility(View.GONE);
        }
        if (_membership != null) {

            // Dates are shown as year/month/day separated by slashes after RestHelper.getDate
            // parses the server string; an empty createDate leaves the previous text in place.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            if (_membership.getMembershipType() != null){
                _tvMemberType.setText(_membership.getMembershipType().getName());
            }
            _tvMemberName.setText(_membership.getCardNo());//卡号
            if (!TextUtils.isEmpty(_membership.getCreateDate())) {
                _tvMemberTime.setText(simpleDateFormat.format(RestHelper.getDate(_membership.getCreateDate())));//办卡时间
            }
            // The total is principal plus gift, narrowed to float: a balance of 100 and a gift of
            // 20 show 120 here, 100 under principal and 20 under gift.
            float money = (float) (_membership.getAdvancePaymentBalance() + _membership.getAdvancePaymentPresentPrice());
            _balance.setText(Tools.getPrice(money));//预存共计
            _tvCapital.setText(Tools.getPrice(_membership.getAdvancePaymentBalance()));//本金
            _tvGift.setText(Tools.getPrice(_membership.getAdvancePaymentPresentPrice()));//赠送
            _totalRecharge.setText(Tools.getPrice(_membership.getRecharge()));//总充值
            _totalConsumption.setText(Tools.getPrice(_membership.getConsumption()));//总消费
            // A membership without a card number is treated like no membership, so the no-data
            // view covers the content.
            if (!TextUtils.isEmpty(_membership.getCardNo()))
                _viewNoData.setVisibility(View.GONE);
            else
                _viewNoData.setVisibility(View.VISIBLE);
        }else{
            _viewNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A null payload counts as a failed request and shows the failure state; otherwise the
        // payload is cast unchecked to ResponseData<Membership>.
        if (data.data != null) {
            loadingOk();
            ResponseData<Membership> responseData = (ResponseData<Membership>) data.data;
            _membership = responseData.getData();
            // updateView only runs for a non-null membership, so a missing one leaves earlier text
            // in place behind the no-data view.
            if (_membership == null){
                _viewNoData.setVisibility(View.VISIBLE);
            }else {
                _viewNoData.setVisibility(View.GONE);
                updateView();
            }
        } else {
            loadFail(R.drawable.ic_result_data, "获取失败");
        }
    }
}
