/*
 * Shows the summary of one charge order inside an approval screen: status badges, discount, totals
 * and a list of its line items. The order and its wrapper are read from the parent
 * ApprovalChargeFragment, not from arguments. getCharge copies them into fields, and updateView
 * pushes them into the views bound by ButterKnife. onViewCreated and reset both run getCharge
 * before updateView, so the fields are refreshed before each redraw. The inner Adapter reads the
 * same _charge field, so notifying it at the end of updateView rebuilds the item rows from the
 * current order.
 */
package cn.zenrorel.eky.fragment.charge;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.charge.ChargeItem;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.common.bean.charge.ChargeSimple;
import cn.zenrorel.common.bean.charge.ChargeWrapV2;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderView;
import cn.zenrorel.eky.fragment.approval.ApprovalPayDetailFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.util.NubmerCalculation;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.widget.CustomListView;

public class ApprovalBillInfoFragment extends FragmentX {

    @Bind(R.id.iv_need_confirm)
    View _ivNeedConfirm;
    @Bind(R.id.header_view)
    PatientHeaderView _patientHeaderView;
    @Bind(R.id.tv_charge_status)
    TextView _tvChargeStatus;

    @Bind(R.id.tv_discount)
    TextView _tvDiscount;
    @Bind(R.id.tv_cost_total)
    TextView _tvCostTotal;
    @Bind(R.id.tv_cost_need)
    TextView _tvCostNeed;
    @Bind(R.id.tv_cost_actual)
    TextView _tvCostActual;
    @Bind(R.id.tv_cost_owe)
    TextView _tvCostOwe;

    @Bind(R.id.view_pay_detail)
    View _viewPayDetail;
    @Bind(R.id.view_pay_line)
    View _viewPayLine;

    @Bind(R.id.container_actual)
    View _containerActual;
    @Bind(R.id.container_owe)
    View _containerOwe;

    @Bind(R.id.order_list)
    CustomListView _customListView;
    @Bind(R.id.tv_charge_detail)
    TextView _tvChargeDetail;
    @Bind(R.id.tv_need_approve)
    TextView _tvNeedApprove;
    @Bind(R.id.tv_owe)
    View _ivOwe;

    /**
     * The only argument: whether the patient header is shown. updateView reads it with false as
     * the default.
     */
    private static final String ARG_NEED_HEADER = "need_header";
    ChargeOrder _charge;
    ChargeWrapV2 _chargeWrap;

    /**
     * Builds the fragment with only the header flag. Charge data is not passed here and must be
     * available on the parent when the view is created.
     */
    public static FragmentX buildPickFragment(boolean needHeader) {
        ApprovalBillInfoFragment fragment = new ApprovalBillInfoFragment();
        Bundle bundle = buildPickBundle(needHeader);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle buildPickBundle(boolean needHeader) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_NEED_HEADER, needHeader);
        return bundle;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not resolved
        // against a container.
        return inflater.inflate(R.layout.fragment_approval_bill_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the header, the list and updateView touch the fields, which
        // stay null until then.
        ButterKnife.bind(this, view);
        _patientHeaderView.setContext(this);
        getCharge();
        // The adapter must be set before updateView, because updateView ends by calling
        // getAdapter().notifyDataSetChanged().
        _customListView.setAdapter(new Adapter());
        updateView();
    }

    // The charge data is owned by the parent ApprovalChargeFragment.
    public void getCharge() {
        // With no parent, the fields keep their previous values, possibly null; updateView then
        // returns early if _charge is null. A parent of any other type fails the cast.
        if ((ApprovalChargeFragment) (getParentFragment()) != null) {
            _charge = ((ApprovalChargeFragment) (getParentFragment()))._charge;
            _chargeWrap = ((ApprovalChargeFragment) (getParentFragment()))._chargeWrap;
        }
    }

    @Override
    public void reset() {
        super.reset();
        getCharge();
        updateView();
    }

    public void updateView() {
        if (_charge == null) {
            return;
        }
        // Only the patient id is set; the header and its click handler work with this id-only
        // patient.
        Patient p = new Patient();
        p.setId(_charge.getPatientId());
        // Without the need_header argument, the header is hidden and is never given a patient.
        if (!Utils.getArgumentBoolean(this, ARG_NEED_HEADER, false)) {
            _patientHeaderView.setVisibility(View.GONE);
        } else {
            _patientHeaderView.setPatient(p);
        }

        _tvChargeStatus.setText(_charge.getStatusName());

        // A discount of 100 or 0 both mean full price: the badge is hidden and the total is drawn
        // normally. Otherwise the value is a percentage; for example, 85 is passed as 8.5 to
        // NumberFormat and given the discount suffix, and the total is struck through in grey.
        if (_charge.getDiscount() == 100f || _charge.getDiscount() == 0.0f) {
            _tvDiscount.setVisibility(View.GONE);
            // Clears only the strike-through bit, so a view that was drawn for a discounted order
            // loses the line.
            _tvCostTotal.setPaintFlags(_tvCostTotal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            _tvCostTotal.setTextColor(getResources().getColor(R.color.main_text_color));
        } else {
            _tvDiscount.setVisibility(View.VISIBLE);
            _tvDiscount.setText(NubmerCalculation.NumberFormat(_charge.getDiscount() / 10) + "折");
            _tvCostTotal.getPaint().setAntiAlias(true);
            _tvCostTotal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            _tvCostTotal.setTextColor(getResources().getColor(R.color.color_9397a2));
        }

        _tvCostTotal.setText(Tools.getPrice(_charge.getTotalPrice()) + "");
        _tvCostNeed.setText(Tools.getPrice(_charge.getPlanPrice()) + "");
        _tvCostActual.setText(Tools.getPrice(_charge.getActualPrice()) + "");
        _tvCostOwe.setText(Tools.getPrice(_charge.getOverdue()) + "");

        // The pay-detail link appears only when the wrapper has child orders; status 2 below hides
        // it regardless.
        if (_chargeWrap.getChildOrders() == null || _chargeWrap.getChildOrders().isEmpty()) {
            _tvChargeDetail.setVisibility(View.GONE);
        } else {
            _tvChargeDetail.setVisibility(View.VISIBLE);
        }

        if (_charge.getStatus() == 2) {
            _tvChargeDetail.setVisibility(View.GONE);
            _tvChargeStatus.setBackgroundResource(R.drawable.bg_orange_3);
        } else if (_charge.getStatus() == 1) {
            _tvChargeStatus.setBackgroundResource(R.drawable.bg_blue_gradient_left);
        } else {
            _tvChargeStatus.setBackgroundResource(R.drawable.bg_black_radius_2);
        }

        _tvChargeStatus.setText(_charge.getStatusName());
        _tvChargeStatus.setBackgroundResource(ChargeSimple.getAppStatusRes(_charge.getStatusName()));

        // The approval badge is made visible first so that the workflow branches only have to
        // style it. Workflow 1, 2 and 3 read pending, approved and rejected; any other value hides
        // the badge.
        _tvNeedApprove.setVisibility(View.VISIBLE);
        if (_charge.getWorkflowStatus() == 1) {
            _tvNeedApprove.setText("待审批");
            _tvNeedApprove.setBackgroundResource(R.drawable.appt_status_frame_orange);
            _tvNeedApprove.setTextColor(getResources().getColor(R.color.text_orange));
        } else if (_charge.getWorkflowStatus() == 2) {
            _tvNeedApprove.setText("已批准");
            _tvNeedApprove.setBackgroundResource(R.drawable.appt_status_frame_blue);
            _tvNeedApprove.setTextColor(getResources().getColor(R.color.main_blue));
        } else if (_charge.getWorkflowStatus() == 3) {
            _tvNeedApprove.setText("已拒绝");
            _tvNeedApprove.setBackgroundResource(R.drawable.frame_gray);
            _tvNeedApprove.setTextColor(getResources().getColor(R.color.text_gray_sub));
        } else {
            _tvNeedApprove.setVisibility(View.GONE);
        }

        // Status 0 hides the approval badge whatever the workflow status.
        if (_charge.getStatus() == 0) {
            _tvNeedApprove.setVisibility(View.GONE);
        }

        if (_charge.isNeedConfirm()) {
            _ivNeedConfirm.setVisibility(View.VISIBLE);
        } else {
            _ivNeedConfirm.setVisibility(View.GONE);
        }

        // The owing marker needs a positive overdue amount and a status other than 0 or 2; for
        // example, overdue 50 with status 1 shows it.
        if (_charge.getOverdue() > 0 && _charge.getStatus() != 2 && _charge.getStatus() != 0) {
            _ivOwe.setVisibility(View.VISIBLE);
        } else {
            _ivOwe.setVisibility(View.GONE);
        }

        // Redraws the item rows from the current _charge.
        _customListView.getAdapter().notifyDataSetChanged();
    }

    @OnClick(R.id.tv_charge_detail)
    void onViewPayDetailClicked() {
        // Opens the pay-detail screen with the parent's wrapper, and does nothing without a parent
        // or wrapper. The activity must implement FragmentTransaction or the cast fails.
        if ((ApprovalChargeFragment) (getParentFragment()) != null && ((ApprovalChargeFragment) (getParentFragment()))._chargeWrap != null) {
            ((FragmentTransaction) getActivity()).transactionToNext(this, ApprovalPayDetailFragment.buildPickFragment(((ApprovalChargeFragment) (getParentFragment()))._chargeWrap));
        }
    }

    @OnClick(R.id.header_view)
    void onHeaderViewClicked() {
        // Opens customer details for the patient held by the header, which is the id-only patient
        // set in updateView.
        startActivity(CustomerDetailFragment.buildPickIntent(getContext(), _patientHeaderView.getPatient()));
    }

    /**
     * Lists the items of _charge. It reads the field live, so the count and the rows change once
     * getCharge replaces the order.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until an order is loaded.
            return _charge == null ? 0 : _charge.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so no view state carries over between rows.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_order, parent, false);

            TextView order_type = (TextView) view.findViewById(R.id.order_type);
            TextView order_desc = (TextView) view.findViewById(R.id.order_desc);
            TextView order_unit = (TextView) view.findViewById(R.id.order_unit);
            TextView tv_discount = (TextView) view.findViewById(R.id.tv_discount);
            TextView tv_cost_actual = (TextView) view.findViewById(R.id.tv_cost_actual);
            TextView tv_cost_total = (TextView) view.findViewById(R.id.tv_cost_total);
            ImageView ivShangpin = (ImageView) view.findViewById(R.id.iv_shangepin);

            View discountWrap = view.findViewById(R.id.discount_wrap);

            ChargeItem order = _charge.getItems().get(position);

            // Type tag precedence: a voucher with a positive id and a non-empty type wins, then a
            // non-zero membership id, then the refund flag. Any other item shows the goods icon
            // instead of a letter.
            if (order != null) {
                ivShangpin.setVisibility(View.GONE);
                order_type.setVisibility(View.VISIBLE);
                if (order.getGiftCertificateId() > 0 && !TextUtils.isEmpty(order.getGiftCertificateType())) {
                    order_type.setText("券");
                } else if (order.getMemberShipId() != 0) {
                    order_type.setText("会");
                } else if (order.isReimburse()) {
                    order_type.setText("退");
                } else {
                    ivShangpin.setVisibility(View.VISIBLE);
                    order_type.setVisibility(View.GONE);
                }
            }

            order_desc.setText(order.getItemName());
            // The unit text is × followed by the count, then a slash and the unit only when a unit
            // is set. A zero count hides the unit text.
            String unit = "×" + order.getCount();
            if (!TextUtils.isEmpty(order.getUnit())) {
                unit += "/";
            }
            unit += Tools.getNoNullString(order.getUnit());
            order_unit.setText(unit);
            if (order.getCount() == 0.0f) {
                order_unit.setVisibility(View.GONE);
            } else {
                order_unit.setVisibility(View.VISIBLE);
            }

            // An item discount of 100 means no discount. Otherwise a value such as 80 is shown as
            // 8.0 with the discount suffix, beside the actual price.
            if (order.getDiscount() == 100) {
                discountWrap.setVisibility(View.GONE);
                tv_cost_total.setTextColor(getResources().getColor(R.color.main_text_color));
            } else {
                discountWrap.setVisibility(View.VISIBLE);
                tv_discount.setText(order.getDiscount() / 10.0f + "折");
                tv_cost_actual.setText(Tools.getPrice(order.getTotalPrice()) + "");

                tv_cost_total.getPaint().setAntiAlias(true);
                tv_cost_total.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_cost_total.setTextColor(getResources().getColor(R.color.color_9397a2));
            }
            // The struck-through total is the pre-discount price, total plus discount amount:
            // totalPrice 80 and discountPrice 20 show 100 struck through and 80 as the actual
            // price.
            tv_cost_total.setText(Tools.getPrice(order.getTotalPrice() + order.getDiscountPrice()) + "");

            return view;
        }
    }

}
