/*
 * Shows the read-only billing details of an approval charge order: the bill, first-payment and
 * visit times, the billing and clinical staff, and the order's note. getCharge copies the order
 * from the parent ApprovalChargeFragment, both when the view is created and on each reset, and
 * updateView writes it into the rows. buildPickFragment returns the V2 fragment instead when the
 * performance-config feature flag is on. buildPickIntent hosts this class in a ContainerActivity
 * without that check.
 */
package cn.zenrorel.charge.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrorel.charge.R;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.AppVersionCompat;

import java.text.SimpleDateFormat;

/**
 * 待审批-收费信息
 */
public class ApprovalBillingInfoFragment extends FragmentX {

    /**
     * Formats parsed times as year/month/day followed by 24-hour hour:minute; the same formatter
     * instance is shared by all three time rows.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    ClickableItemView _billTime;
    ClickableItemView _receivablesFirstTime;
    ClickableItemView _visitTime;
    ClickableItemView _billMan;
    ClickableItemView _doctor;
    ClickableItemView _nurse;
    ClickableItemView _consultant;
    ClickableItemView _onlineConsultant;

    TextView _tvNote;
    View _firstLine;

    ChargeOrder _charge;

    public static Intent buildPickIntent(Context context) {
        Bundle bundle = buildPickBundle();
        return ContainerActivity.buildIntent(context, ApprovalBillingInfoFragment.class, bundle, "");
    }

    /**
     * With the flag enabled the caller gets an ApprovalBillingInfoFragmentV2, so callers must not
     * assume this exact class is returned.
     */
    public static FragmentX buildPickFragment() {
        if (AppVersionCompat.isEnable("saas_charge_performance_config_enable_v1")) {
            return ApprovalBillingInfoFragmentV2.buildPickFragment();
        }

        ApprovalBillingInfoFragment fragment = new ApprovalBillingInfoFragment();
        fragment.setArguments(buildPickBundle());

        return fragment;
    }

    public static Bundle buildPickBundle() {
        return new Bundle();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_approval_billing_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _billTime = (ClickableItemView) view.findViewById(R.id.bill_time);
        _receivablesFirstTime = (ClickableItemView) view.findViewById(R.id.receivables_first_time);
        _visitTime = (ClickableItemView) view.findViewById(R.id.visit_time);
        _billMan = (ClickableItemView) view.findViewById(R.id.bill_man);
        _doctor = (ClickableItemView) view.findViewById(R.id.doctor);
        _nurse = (ClickableItemView) view.findViewById(R.id.nurse);
        _consultant = (ClickableItemView) view.findViewById(R.id.consultant);
        _onlineConsultant = (ClickableItemView) view.findViewById(R.id.online_consultant);
        _tvNote = view.findViewById(R.id.tv_note);
        _firstLine = view.findViewById(R.id.first_line);

        // Every row gets a fixed title and is made non-clickable, because the rows only display
        // values.
        _billTime.setTitle("开单时间");
        _billTime.setClickable(false);

        _receivablesFirstTime.setTitle("首收款时间");
        _receivablesFirstTime.setClickable(false);

        _visitTime.setTitle("就诊时间");
        _visitTime.setClickable(false);

        _billMan.setTitle("开单人");
        _billMan.setClickable(false);

        _doctor.setTitle("医生");
        _doctor.setClickable(false);

        _nurse.setTitle("护士");
        _nurse.setClickable(false);

        _consultant.setTitle("咨询师");
        _consultant.setClickable(false);

        _onlineConsultant.setTitle("网电咨询师");
        _onlineConsultant.setClickable(false);

        // The first fill happens here, after the rows are bound; reset later repeats the same
        // copy-then-draw order.
        getCharge();
        updateView();
    }

    /**
     * Without a parent the previous _charge is kept; when there is a parent, the cast requires it
     * to be an ApprovalChargeFragment.
     */
    public void getCharge() {
        if (getParentFragment() != null) {
            _charge = ((ApprovalChargeFragment) getParentFragment())._charge;
        }
    }

    @Override
    public void reset() {
        super.reset();

        getCharge();

        updateView();
    }

    public void updateView() {
        // Nothing is drawn until an order is available, so the rows keep their blank values.
        if(_charge == null) {
            return;
        }

        // Empty time strings clear the row value. Non-empty ones go through
        // RestHelper.getApptTime before formatting.
        if (!TextUtils.isEmpty(_charge.getRecordCreatedTime())) {
            _billTime.setValue(_format.format(RestHelper.getApptTime(_charge.getRecordCreatedTime())));
        } else {
            _billTime.setValue("");
        }
        if (!TextUtils.isEmpty(_charge.getPayDateTime())) {
            _receivablesFirstTime.setValue(_format.format(RestHelper.getApptTime(_charge.getPayDateTime())));
        } else {
            _receivablesFirstTime.setValue("");
        }
        if (!TextUtils.isEmpty(_charge.getVisitingTime())) {
            _visitTime.setValue(_format.format(RestHelper.getApptTime(_charge.getVisitingTime())));
        } else {
            _visitTime.setValue("");
        }
        // A null person clears the row.
        if (_charge.getPayee() != null) {
            _billMan.setValue(_charge.getPayee().getName());
        } else {
            _billMan.setValue("");
        }
        if (_charge.getDoctor() != null) {
            _doctor.setValue(_charge.getDoctor().getName());
        } else {
            _doctor.setValue("");
        }
        if (_charge.getNurse() != null) {
            _nurse.setValue(_charge.getNurse().getName());
        } else {
            _nurse.setValue("");
        }
        if (_charge.getCounselor() != null) {
            _consultant.setValue(_charge.getCounselor().getName());
        } else {
            _consultant.setValue("");
        }
        if (_charge.getOnlineCounselor() != null) {
            _onlineConsultant.setValue(_charge.getOnlineCounselor().getName());
        } else {
            _onlineConsultant.setValue("");
        }
        // The note is set as given, with no empty check.
        _tvNote.setText(_charge.getComments());
        // Status 2 hides the first-payment row and its divider; any other status shows them again.
        if (_charge.getStatus() == 2) {
            _receivablesFirstTime.setVisibility(View.GONE);
            _firstLine.setVisibility(View.GONE);
        } else {
            _receivablesFirstTime.setVisibility(View.VISIBLE);
            _firstLine.setVisibility(View.VISIBLE);
        }
    }
}
