/*
 * Shows one approval charge order: the patient header, status and approval tags, the discount, the
 * total, planned, actual and owed amounts, and a list of the order's charge items. The order and
 * its wrapper are not loaded here; getCharge copies them from the parent ApprovalChargeFragment,
 * and reset re-reads them, recomputes canLinkProduct and redraws through updateView. onViewCreated
 * must run first: it binds the views, injects the ARouter provider and reads the office preset
 * that canLinkProduct depends on, and only then calls reset. The inner Adapter draws one row per
 * charge item and, when linking is allowed, lets a row pass the office id and item id to the
 * provider.
 */
package cn.zenrorel.charge.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.charge.view.PatientHeaderView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.charge.ChargeItem;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.provider.IProductUniqueCodeVerificationProvider;
import cn.zenrorel.service.util.AppVersionCompat;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ApprovalBillInfoFragment extends FragmentX {

    /**
     * Argument key for whether the patient header is shown; updateView reads it with a default of
     * false, so a fragment built without arguments hides the header.
     */
    private static final String ARG_NEED_HEADER = "need_header";

    PatientHeaderView _patientHeaderView;
    TextView _tvChargeStatus;
    TextView _tvDiscount;
    TextView _tvCostTotal;
    TextView _tvCostNeed;
    TextView _tvCostActual;
    TextView _tvCostOwe;
    View _viewPayDetail;
    View _viewPayLine;
    View _containerActual;
    View _containerOwe;
    CustomListView _customListView;
    TextView _tvChargeDetail;
    /** approval status tip */
    TextView _tvNeedApprove;
    /** owe tip */
    View _ivOwe;
    View _ivNeedConfirm;

    /**
     * Both references are copied from the parent ApprovalChargeFragment by getCharge and are not
     * owned here; a null _charge makes updateView draw nothing and leaves the list empty.
     */
    ChargeOrder _charge;
    ChargeWrapV2 _chargeWrap;

    @Autowired
    IProductUniqueCodeVerificationProvider productUniqueCodeVerificationProvider;

    /**
     * Cached result of canLinkProduct, recomputed on every reset and read by each list row to
     * decide whether its link button appears.
     */
    boolean canLinkProduct = false;
    /**
     * Read from the current office's preset in onViewCreated; it must be set before reset runs,
     * because canLinkProduct checks it.
     */
    boolean isProductUnicodeManagementEnabled = false;

    /**
     * Builds the fragment with the need_header argument; for example, buildPickFragment(true)
     * shows the patient header and false hides it.
     */
    public static FragmentX buildPickFragment(boolean needHeader) {
        ApprovalBillInfoFragment fragment = new ApprovalBillInfoFragment();
        fragment.setArguments(buildPickBundle(needHeader));

        return fragment;
    }

    public static Bundle buildPickBundle(boolean needHeader) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_NEED_HEADER, needHeader);

        return bundle;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_approval_bill_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection fills productUniqueCodeVerificationProvider, which the row link buttons and
        // onDestroy call.
        ARouter.getInstance().inject(this);

        _patientHeaderView = (PatientHeaderView) view.findViewById(R.id.header_view);
        _tvChargeStatus = view.findViewById(R.id.tv_charge_status);
        _tvDiscount = view.findViewById(R.id.tv_discount);
        _tvCostTotal = view.findViewById(R.id.tv_cost_total);
        _tvCostNeed = view.findViewById(R.id.tv_cost_need);
        _tvCostActual = view.findViewById(R.id.tv_cost_actual);
        _tvCostOwe = view.findViewById(R.id.tv_cost_owe);
        _viewPayDetail = view.findViewById(R.id.view_pay_detail);
        _viewPayLine = view.findViewById(R.id.view_pay_line);
        _containerActual = view.findViewById(R.id.container_actual);
        _containerOwe = view.findViewById(R.id.container_owe);
        _customListView = (CustomListView) view.findViewById(R.id.order_list);
        _tvChargeDetail = view.findViewById(R.id.tv_charge_detail);
        _tvNeedApprove = view.findViewById(R.id.tv_need_approve);
        _ivOwe = view.findViewById(R.id.tv_owe);
        _ivNeedConfirm = view.findViewById(R.id.iv_need_confirm);


        // Each click handler runs its action first and then reports the click to the analytics
        // tracking helper.
        _tvChargeDetail.setOnClickListener((View v) -> {
            onViewPayDetailClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _patientHeaderView.setOnClickListener((View v) -> {
            onHeaderViewClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // ui setup
        _patientHeaderView.setContext(this);
        _customListView.setAdapter(new Adapter());

        // The preset lookup comes before reset so that canLinkProduct sees the office setting
        // rather than the field's false default.
        long officeId = Session.getInstance(requireContext()).getCurrentOffice().id;
        isProductUnicodeManagementEnabled = PresetDataManage.getInstance(requireContext())
                .getPreset(officeId)
                .isProductUnicodeManagementEnabled();

        reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        productUniqueCodeVerificationProvider.clean();
    }

    /**
     * Leaves _charge and _chargeWrap unchanged when there is no parent; when there is a parent,
     * the cast requires it to be an ApprovalChargeFragment.
     */
    public void getCharge() {
        if (getParentFragment() != null) {
            _charge = ((ApprovalChargeFragment) getParentFragment())._charge;
            _chargeWrap = ((ApprovalChargeFragment) getParentFragment())._chargeWrap;
        }
    }

    /**
     * Order matters: the charge must be copied before canLinkProduct reads _charge, and the result
     * must be cached before updateView refreshes the list rows that read it.
     */
    @Override
    public void reset() {
        super.reset();
        getCharge();

        canLinkProduct = canLinkProduct();

        updateView();
    }

    public void updateView() {
        if (_charge == null) {
            return;
        }
        // The header gets a Patient that carries only the order's patient id, and
        // onHeaderViewClicked later passes that same object on.
        Patient patient = new Patient();
        patient.setId(_charge.getPatientId());
        if (!Utils.getArgumentBoolean(this, ARG_NEED_HEADER, false)) {
            _patientHeaderView.setVisibility(View.GONE);
        } else {
            _patientHeaderView.setPatient(patient);
        }

        _tvChargeStatus.setText(_charge.getStatusName());
        // A discount of 100 and a discount of 0 both count as no discount: the tag is hidden and
        // the strike-through is cleared, which matters because an earlier update may have struck
        // the total.
        if (_charge.getDiscount() == 100.0 || _charge.getDiscount() == 0.0) {
            /* No discount */
            _tvDiscount.setVisibility(View.GONE);
            _tvCostTotal.setPaintFlags(_tvCostTotal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            _tvCostTotal.setTextColor(getResources().getColor(R.color.main_text_color));
        } else {
            // Otherwise the discount is shown in tenths, so 85 becomes 8.5 before NumberFormat and
            // gets the 折 suffix, and the full total is struck through in a muted color.
            _tvDiscount.setVisibility(View.VISIBLE);
            _tvDiscount.setText(NubmerCalculation.NumberFormat((_charge.getDiscount() / 10)) + "折");
            _tvCostTotal.getPaint().setAntiAlias(true);// 抗锯齿
            _tvCostTotal.getPaint().setFlags(_tvCostTotal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            _tvCostTotal.setTextColor(getResources().getColor(R.color.color_9397a2));
        }
        // Tools.getPrice formats each amount, and the empty-string concatenation turns its result
        // into text.
        _tvCostTotal.setText("" + Tools.getPrice(_charge.getTotalPrice()));
        _tvCostNeed.setText("" + Tools.getPrice(_charge.getPlanPrice()));
        _tvCostActual.setText("" + Tools.getPrice(_charge.getActualPrice()));
        _tvCostOwe.setText("" + Tools.getPrice(_charge.getOverdue()));
        // Hides the detail link when there are no child orders, and shows it again otherwise.
        if (_chargeWrap.getChildOrders() == null || _chargeWrap.getChildOrders().isEmpty()) {
            _tvChargeDetail.setVisibility(View.GONE);
        } else {
            _tvChargeDetail.setVisibility(View.VISIBLE);
        }
        // This check runs after the child-order check, so status 2 hides the detail link even when
        // child orders exist.
        if (_charge.getStatus() == 2) {
            _tvChargeDetail.setVisibility(View.GONE);
            _tvChargeStatus.setBackgroundResource(R.drawable.bg_orange_3);
        } else if (_charge.getStatus() == 1) {
            _tvChargeStatus.setBackgroundResource(R.drawable.bg_blue_gradient_left);
        } else {
            _tvChargeStatus.setBackgroundResource(R.drawable.bg_black_radius_2);
        }
        _tvChargeStatus.setText(_charge.getStatusName());
        _tvChargeStatus.setTextColor(getResources().getColor(R.color.main_text_color));
        _tvChargeStatus.setBackgroundResource(R.drawable.bg_gray_9);

        // Workflow status 1, 2 and 3 map to pending, approved and rejected labels with the same
        // style; any other value hides the tag.
        _tvNeedApprove.setVisibility(View.VISIBLE);
        if (_charge.getWorkflowStatus() == 1) {
            _tvNeedApprove.setText("待审批");
            _tvNeedApprove.setBackgroundResource(R.drawable.bg_gray_9);
            _tvNeedApprove.setTextColor(getResources().getColor(R.color.main_text_color));
        } else if (_charge.getWorkflowStatus() == 2) {
            _tvNeedApprove.setText("已批准");
            _tvNeedApprove.setBackgroundResource(R.drawable.bg_gray_9);
            _tvNeedApprove.setTextColor(getResources().getColor(R.color.main_text_color));
        }else if (_charge.getWorkflowStatus() == 3) {
            _tvNeedApprove.setText("已拒绝");
            _tvNeedApprove.setBackgroundResource(R.drawable.bg_gray_9);
            _tvNeedApprove.setTextColor(getResources().getColor(R.color.main_text_color));
        } else {
            _tvNeedApprove.setVisibility(View.GONE);
        }

        // Status 0 hides the approval tag whatever the workflow status is.
        if (_charge.getStatus() == 0) {
            _tvNeedApprove.setVisibility(View.GONE);
        }
        if (_charge.isNeedConfirm()) {
            _ivNeedConfirm.setVisibility(View.VISIBLE);
        } else {
            _ivNeedConfirm.setVisibility(View.GONE);
        }


        // The owe tip needs a positive overdue amount and a status other than 0 or 2; for example,
        // overdue 50 with status 1 shows it, and the same amount with status 2 hides it.
        if ((_charge.getOverdue() > 0) && (_charge.getStatus() != 2) && (_charge.getStatus() != 0)) {
            _ivOwe.setVisibility(View.VISIBLE);
        } else {
            _ivOwe.setVisibility(View.GONE);
        }

        // Rows read _charge and canLinkProduct directly, so the list is redrawn after each update.
        _customListView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Opens the payment detail for the parent's current wrapper, not the cached _chargeWrap. It
     * asks the host activity, which must implement FragmentTransaction, to push the detail after
     * the parent fragment. Nothing happens when there is no parent or no wrapper.
     */
    void onViewPayDetailClicked() {
        if (getParentFragment() != null && ((ApprovalChargeFragment) getParentFragment())._chargeWrap != null) {
            ((FragmentTransaction) getActivity()).transactionToNext((FragmentX) getParentFragment(), ApprovalPayDetailFragment.buildPickFragment(((ApprovalChargeFragment) getParentFragment())._chargeWrap));
        }
    }

    void onHeaderViewClicked() {
        FragmentHelpWorkflow.startCustomerDetailFragment(_patientHeaderView.getPatient());
    }

    /**
     * All conditions must hold: the remote feature flag, the office preset, a loaded detail order
     * in status 1, and no unbilled child order on the parent. The parent check is evaluated last,
     * only when the earlier ones pass.
     */
    boolean canLinkProduct() {
        return AppVersionCompat.isEnable("saas_inventory_check_product_use_enable_v1") &&
                isProductUnicodeManagementEnabled &&
                _charge != null &&
                _charge.isDetailOrder() &&
                _charge.getStatus() == 1 &&
                !((ApprovalChargeFragment) getParentFragment()).hasUnbilledChildOrder;
    }

    /**
     * List adapter over _charge's items. It keeps no data of its own, so getItem and getItemId
     * return placeholders and each row reads its item by position.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // An order that is not yet loaded gives an empty list.
            return (_charge == null) ? 0 : _charge.getItems().size();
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
            // A fresh row is inflated on every call and convertView is not reused, so no view
            // state carries over between rows.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_order, parent, false);

            TextView orderTypeView = v.findViewById(R.id.order_type);
            TextView orderDescView = v.findViewById(R.id.order_desc);
            TextView orderUnitView = v.findViewById(R.id.order_unit);
            TextView discountView = v.findViewById(R.id.tv_discount);
            TextView actualView = v.findViewById(R.id.tv_cost_actual);
            TextView totalView = v.findViewById(R.id.tv_cost_total);
            TextView linkProduct = v.findViewById(R.id.tvLinkProduct);
            ImageView shangpin = v.findViewById(R.id.iv_shangepin);
            v.findViewById(R.id.discount_wrap);

            ChargeItem item = _charge.getItems().get(position);
            if (item != null) {
                shangpin.setVisibility(View.GONE);
                orderTypeView.setVisibility(View.VISIBLE);
                // The tag follows this priority: a gift certificate (positive id and non-empty
                // type) gives 券, otherwise a nonzero membership id gives 会, otherwise a refund
                // gives 退. Only a plain item shows the product icon instead of a text tag.
                if (item.getGiftCertificateId() > 0 && (!TextUtils.isEmpty(item.getGiftCertificateType()))) {
                    orderTypeView.setText("券");
                } else if (item.getMemberShipId() != 0) {
                    orderTypeView.setText("会");
                } else if (item.isReimburse()) {
                    orderTypeView.setText("退");
                } else {
                    shangpin.setVisibility(View.VISIBLE);
                    orderTypeView.setVisibility(View.GONE);
                }

            }

            orderDescView.setText(item.getItemName());

            // Builds the quantity text; for example, count 3 with unit 支 gives ×3/支, and an empty
            // unit drops the slash, giving ×3.
            String count = "×" + item.getCount();
            if (!TextUtils.isEmpty(item.getUnit())) {
                count += "/";
            }

            count += Tools.getNoNullString(item.getUnit());
            orderUnitView.setText(count);
            // A zero count hides the quantity text entirely.
            if (item.getCount() == 0) {
                orderUnitView.setVisibility(View.GONE);
            } else {
                orderUnitView.setVisibility(View.VISIBLE);
            }

            /* Order discount */
            if (item.getDiscount() == 100) {
                totalView.setVisibility(View.GONE);
                discountView.setVisibility(View.GONE);
            } else {
                discountView.setText(item.getDiscount() / 10.0 + "折");
                totalView.getPaint().setAntiAlias(true);// 抗锯齿
                totalView.getPaint().setFlags(totalView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                discountView.setVisibility(View.VISIBLE);
                totalView.setVisibility(View.VISIBLE);
            }

            // The actual price is the item's total, and the original price is rebuilt by adding
            // back the discount amount; for example, total 80 and discount price 20 show 80 and a
            // struck 100.
            actualView.setText("" + Tools.getPrice(item.getTotalPrice()));
            totalView.setText("" + Tools.getPrice(item.getTotalPrice() + item.getDiscountPrice()));

            // Refund items never get the link button; the click passes the order's office id and
            // this item's id to the provider.
            if (canLinkProduct && !item.isReimburse()) {
                linkProduct.setVisibility(View.VISIBLE);
                linkProduct.setOnClickListener((View linkProductClick) -> {
                    productUniqueCodeVerificationProvider.link(_charge.getOfficeId(), item.getId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(linkProductClick);
                });
            } else {
                linkProduct.setVisibility(View.GONE);
            }

            return v;
        }
    }
}
