/*
 * Shows a read-only summary of a charge order's times and staff, taken from the parent approval
 * fragment. After the layout is inflated and bound, each row gets its title and is made
 * non-clickable. Then getCharge copies the parent's order into _charge, and updateView fills the
 * rows from it. reset repeats the copy and the fill, so the same instance can show a later order.
 * Its arguments are empty and nothing reads them.
 */
package cn.zenrorel.eky.fragment.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ClickableItemView;

import java.text.SimpleDateFormat;

public class ApprovalBillingInfoFragment extends FragmentX {
    // 开单时间
    @Bind(R.id.bill_time)
    ClickableItemView _billTime;
    // 首收款时间
    @Bind(R.id.receivables_first_time)
    ClickableItemView _receivablesFirstTime;
    // 就诊时间
    @Bind(R.id.visit_time)
    ClickableItemView _visitTime;
    // 开单人
    @Bind(R.id.bill_man)
    ClickableItemView _billMan;
    // 医生
    @Bind(R.id.doctor)
    ClickableItemView _doctor;
    // 护士
    @Bind(R.id.nurse)
    ClickableItemView _nurse;
    // 咨询师
    @Bind(R.id.consultant)
    ClickableItemView _consultant;
    @Bind(R.id.tv_note)
    TextView _tvNote;
    @Bind(R.id.first_line)
    View _firstLine;


    /**
     * The order being shown, taken from the parent each time getCharge runs. It is null until a
     * parent supplies one.
     */
    ChargeOrder _charge;

    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, ApprovalBillingInfoFragment.class, buildPickBundle(), "");
    }

    public static FragmentX buildPickFragment() {
        ApprovalBillingInfoFragment fragment = new ApprovalBillingInfoFragment();
        fragment.setArguments(buildPickBundle());
        return fragment;
    }

    /**
     * Returns an empty bundle, which both builders share.
     */
    public static Bundle buildPickBundle() {
        Bundle args = new Bundle();
        return args;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approval_billing_info, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the calls below, because the annotated fields stay null until
        // this point.
        ButterKnife.bind(this, view);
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
        // The copy runs before updateView, which only reads _charge and does nothing while it is
        // null.
        getCharge();
        updateView();
    }

    /**
     * Formats parsed times as a four-digit year, month and day separated by slashes, followed by
     * the 24-hour hour and minutes.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public void getCharge() {
        // With no parent, _charge keeps its last value, so updateView shows the earlier order
        // again.
        if (((ApprovalChargeFragment) getParentFragment()) != null) {
            _charge = ((ApprovalChargeFragment) getParentFragment())._charge;
        }
    }

    /**
     * Re-reads the parent's order and redraws, so a change the parent made since the view was
     * created is shown.
     */
    @Override
    public void reset() {
        super.reset();
        getCharge();
        updateView();

    }


    /**
     * A row is set only when its source is non-empty or non-null. Otherwise the row is cleared,
     * so a later order missing that field shows no old value.
     */
    public void updateView() {
        // With a null order nothing below runs, so the rows keep their titles and whatever values
        // they held before.
        if (_charge != null) {
            // Each time string goes through RestHelper.getApptTime, and _format formats the
            // result. An empty or null string gives an empty row instead.
            if (!TextUtils.isEmpty(_charge.getRecordCreatedTime()))
                _billTime.setValue(_format.format(RestHelper.getApptTime(_charge.getRecordCreatedTime())));
            else
                _billTime.setValue("");
            if (!TextUtils.isEmpty(_charge.getPayDateTime()))
                _receivablesFirstTime.setValue(_format.format(RestHelper.getApptTime(_charge.getPayDateTime())));
            else
                _receivablesFirstTime.setValue("");
            if (!TextUtils.isEmpty(_charge.getVisitingTime()))
                _visitTime.setValue(_format.format(RestHelper.getApptTime(_charge.getVisitingTime())));
            else
                _visitTime.setValue("");
            // Each staff row shows the person's name, or an empty value when that person is
            // absent. The bill-maker row reads its name from the payee.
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
            _tvNote.setText(_charge.getComments());
            // Hides the first-receipt row and its divider for status 2, and shows them again for
            // any other status.
            if (_charge.getStatus() == 2) {
                _receivablesFirstTime.setVisibility(View.GONE);
                _firstLine.setVisibility(View.GONE);
            } else {
                _receivablesFirstTime.setVisibility(View.VISIBLE);
                _firstLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
