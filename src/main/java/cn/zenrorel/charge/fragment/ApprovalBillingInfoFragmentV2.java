/*
 * Shows a read-only panel of billing details for the charge order held by the parent
 * ApprovalChargeFragment. When the view is created, every row is bound, titled and made
 * non-clickable. The order is then copied from the parent, and a performance config is requested
 * for the order's office. The config comes back asynchronously through onData, and only while this
 * fragment is the fetcher's attached view, which lasts from onResume to onStop. updateView needs
 * both the order and the config, so it does nothing until both are present. It is called from
 * onData and again from reset.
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
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.PerformanceConfig;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import java.text.SimpleDateFormat;

public class ApprovalBillingInfoFragmentV2 extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Order being displayed, shared by reference with the parent fragment through getCharge. It
     * stays null when there is no parent fragment, and then no config is requested and updateView
     * never draws.
     */
    ChargeOrder _charge;

    /**
     * Used for the three time rows: four-digit year, month, day, then hour and minute on a 24-hour
     * clock.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    ClickableItemView _billTime;
    ClickableItemView _receivablesFirstTime;
    ClickableItemView _visitTime;
    ClickableItemView _chargeName;
    ClickableItemView _doctor;
    ClickableItemView _nurse;
    ClickableItemView _consultant;
    ClickableItemView _onlineConsultant;
    TextView _tvNote;
    View _firstLine;
    ClickableItemView _sales;
    ClickableItemView _executiveDepartment;
    ClickableItemView _assistant;
    ClickableItemView _assistantNurse;
    ClickableItemView _frontDesk;
    ClickableItemView _orderOwner;
    ClickableItemView _orderDepartment;

    /**
     * Created in onViewCreated, attached as a view in onResume and detached in onStop.
     */
    ChargeConfigFetcher configFetcher;

    /**
     * Assigned only in onData from a reply tagged 3. While it is null, updateView and updateField
     * return immediately.
     */
    PerformanceConfig performanceConfig;

    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(
                context,
                ApprovalBillingInfoFragmentV2.class,
                buildPickBundle(),
                "");
    }

    public static FragmentX buildPickFragment() {
        ApprovalBillingInfoFragmentV2 fragment =
                new ApprovalBillingInfoFragmentV2();
        fragment.setArguments(buildPickBundle());
        return fragment;
    }

    /**
     * The bundle is empty, because this fragment reads no arguments; the order comes from the
     * parent instead.
     */
    public static Bundle buildPickBundle() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout_* attributes on the layout's root element
        // are not applied against the container.
        return inflater.inflate(R.layout.fragment_approval_billing_info_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fetcher must exist before getPerformanceConfig below and before onResume calls
        // takeView on it.
        configFetcher = new ChargeConfigFetcher(context);

        _billTime = (ClickableItemView) view.findViewById(R.id.bill_time);
        _receivablesFirstTime = (ClickableItemView) view.findViewById(R.id.receivables_first_time);
        _visitTime = (ClickableItemView) view.findViewById(R.id.visit_time);
        _chargeName = (ClickableItemView) view.findViewById(R.id.charge_name);
        _doctor = (ClickableItemView) view.findViewById(R.id.charge_doctor);
        _nurse = (ClickableItemView) view.findViewById(R.id.charge_nurse);
        _consultant = (ClickableItemView) view.findViewById(R.id.charge_consultant);
        _onlineConsultant = (ClickableItemView) view.findViewById(R.id.charge_online_consultant);
        _tvNote = (TextView) view.findViewById(R.id.tv_note);
        _firstLine = view.findViewById(R.id.first_line);
        _sales = (ClickableItemView) view.findViewById(R.id.sales);
        _executiveDepartment = (ClickableItemView) view.findViewById(R.id.executive_department);
        _assistant = (ClickableItemView) view.findViewById(R.id.assistant);
        _assistantNurse = (ClickableItemView) view.findViewById(R.id.assistant_nurse);
        _frontDesk = (ClickableItemView) view.findViewById(R.id.front_desk);
        _orderOwner = (ClickableItemView) view.findViewById(R.id.order_owner);
        _orderDepartment = (ClickableItemView) view.findViewById(R.id.order_department);

        // Each row gets a fixed title here and stays display-only; its value and visibility are
        // set later in updateView.
        _billTime.setTitle("开单时间");
        _billTime.setClickable(false);
        _receivablesFirstTime.setTitle("首收款时间");
        _receivablesFirstTime.setClickable(false);
        _visitTime.setTitle("就诊时间");
        _visitTime.setClickable(false);
        _chargeName.setTitle("收费人");
        _chargeName.setClickable(false);
        _doctor.setTitle("医生");
        _doctor.setClickable(false);
        _nurse.setTitle("护士");
        _nurse.setClickable(false);
        _consultant.setTitle("咨询师");
        _consultant.setClickable(false);
        _onlineConsultant.setTitle("网电咨询师");
        _onlineConsultant.setClickable(false);
        _sales.setTitle("销售人员");
        _sales.setClickable(false);
        _executiveDepartment.setTitle("执行科室");
        _executiveDepartment.setClickable(false);
        _assistant.setTitle("牙医助理");
        _assistant.setClickable(false);
        _assistantNurse.setTitle("辅助护士");
        _assistantNurse.setClickable(false);
        _frontDesk.setTitle("前台");
        _frontDesk.setClickable(false);
        _orderOwner.setTitle("开单人");
        _orderOwner.setClickable(false);
        _orderDepartment.setTitle("开单科室");
        _orderDepartment.setClickable(false);
        // This must run before getPerformanceConfig, which needs the order's office id and returns
        // early when _charge is null.
        getCharge();

        getPerformanceConfig();
    }

    public void getCharge() {
        // The cast assumes the parent is an ApprovalChargeFragment; any other parent type throws
        // ClassCastException.
        if (getParentFragment() != null) {
            _charge = ((ApprovalChargeFragment) getParentFragment())._charge;
        }
    }

    private void getPerformanceConfig() {
        if (_charge == null) {
            return;
        }

        // The reply is not returned here; it arrives later in onData, provided this fragment is
        // then the fetcher's view.
        configFetcher.performanceConfig(_charge.getOfficeId());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and detaching in onStop pairs the fetcher's view with the visible part of
        // the lifecycle.
        configFetcher.takeView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        configFetcher.takeView(null);
    }

    @Override
    public void reset() {
        // Re-reads the parent's order and redraws with the config already held. The config is not
        // fetched again, so an order from another office keeps using the earlier office's config.
        super.reset();
        getCharge();
        updateView();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof ChargeConfigFetcher) {
            // Only replies tagged 3 are taken as the performance config; a null response leaves
            // the previous config in place.
            if (data.what == 3) {
                ResponseData response = (ResponseData) data.data;
                if (response != null) {
                    // This is an unchecked cast, so the payload of a tag-3 reply must be a
                    // PerformanceConfig.
                    performanceConfig = (PerformanceConfig) response.getData();
                    updateView();
                }
            }
        }
    }

    public void updateView() {
        // Whichever of onData or reset runs last with both values present is the call that fills
        // the view.
        if (_charge == null || performanceConfig == null) {
            return;
        }

        // Empty times clear the row.
        if (!TextUtils.isEmpty(_charge.getRecordCreatedTime())) {
            // The raw server string is parsed by RestHelper.getApptTime and then reformatted with
            // _format.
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

        // Each staff or department row is both filled and shown or hidden by updateField,
        // according to the config.
        updateField("chargeUser", _chargeName);
        updateField("doctor", _doctor);
        updateField("nurse", _nurse);
        updateField("consultant", _consultant);
        updateField("onlineConsultant", _onlineConsultant);
        updateField("seller", _sales);
        updateField("assistant", _assistant);
        updateField("assistNurse", _assistantNurse);
        updateField("receptionist", _frontDesk);
        updateField("orderOwner", _orderOwner);
        updateField("orderDepartment", _orderDepartment);
        updateField("executeDepartment", _executiveDepartment);

        _tvNote.setText(_charge.getComments());
        // Status 2 hides the first-receipt row and its separator; any other status shows them
        // again.
        if (_charge.getStatus() == 2) {
            _receivablesFirstTime.setVisibility(View.GONE);
            _firstLine.setVisibility(View.GONE);
        } else {
            _receivablesFirstTime.setVisibility(View.VISIBLE);
            _firstLine.setVisibility(View.VISIBLE);
        }
    }

    private void updateField(String fieldName, ClickableItemView item) {
        // This check repeats the one in updateView, so the method also does nothing if it is
        // called on its own before the config arrives.
        if (performanceConfig == null) {
            return;
        }
        // the value is read under the order's own field name, visibility under the config key
        String valueName = fieldName;
        // For example, updateField("consultant", _consultant) reads the value under "counselor"
        // but checks isFieldEnable("consultant"). Names without a mapping, such as "doctor", are
        // used unchanged for both.
        if ("chargeUser".equals(fieldName)) {
            valueName = "payee";
        } else if ("consultant".equals(fieldName)) {
            valueName = "counselor";
        } else if ("onlineConsultant".equals(fieldName)) {
            valueName = "onlineCounselor";
        }
        item.setValue(performanceConfig.getFieldValue(_charge, valueName));
        // GONE removes a disabled row from the layout entirely instead of leaving a blank gap.
        item.setVisibility(performanceConfig.isFieldEnable(fieldName) ? View.VISIBLE : View.GONE);
    }
}
