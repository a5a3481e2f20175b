/*
 * Copies each widget reference of the confirm-charge screen from an inflated view hierarchy into
 * the matching package-visible fields of ConfirmChargeFragmentV2. The Finder looks up every view
 * in source by its R.id. So the binding has to run after the layout is inflated and before any of
 * these fields is read.
 */
package cn.zenrorel.charge.fragment;

import cn.zenrorel.charge.R;

import privivex.api.Bind;
import privivex.api.Finder;

/**
 * Holds no fields of its own, so a single instance can bind any number of targets. All state it
 * produces ends up in the target fragment.
 */
public class ConfirmChargeFragmentV2$$ViewInject implements Bind<ConfirmChargeFragmentV2> {
    @Override
    public void bindView(ConfirmChargeFragmentV2 target, Object source, Finder finder) {
        // Each assignment compiles without a cast, so findView's return type is inferred from the
        // target field. A field and the view found for its id must therefore be of compatible
        // types. The assignments do not depend on one another's order.
        target.mScrollView = finder.findView(source, R.id.scroll_view);
        target.mAddPay = finder.findView(source, R.id.add_pay);
        target.mPaymentWrap = finder.findView(source, R.id.payment_wrap);
        target.mFoucsView = finder.findView(source, R.id.foucs_view);
        target.mChargeTime = finder.findView(source, R.id.charge_time);
        target.mVisitTime = finder.findView(source, R.id.visit_time);
        target.mChargeName = finder.findView(source, R.id.charge_name);
        target.mChargeDoctor = finder.findView(source, R.id.charge_doctor);
        target.mChargeNurse = finder.findView(source, R.id.charge_nurse);
        target.mChargeConsultant = finder.findView(source, R.id.charge_consultant);
        target.mChargeOnlineConsultant = finder.findView(source, R.id.charge_online_consultant);
        target.mSales = finder.findView(source, R.id.sales);
        target.mExecutiveDepartment = finder.findView(source, R.id.executive_department);
        target.mAssistant = finder.findView(source, R.id.assistant);
        target.mAssistantNurse = finder.findView(source, R.id.assistant_nurse);
        target.mFrontDesk = finder.findView(source, R.id.front_desk);
        target.mOrderOwner = finder.findView(source, R.id.order_owner);
        target.mOrderDepartment = finder.findView(source, R.id.order_department);
        target.mNoteWrapper = finder.findView(source, R.id.note_wrapper);
        target.mNote = finder.findView(source, R.id.note);
        target.mNoteClick = finder.findView(source, R.id.note_click);
        target.mItemList = finder.findView(source, R.id.item_list);
        target.mTotalPrice = finder.findView(source, R.id.total_price);
        target.mDiscountWrap = finder.findView(source, R.id.discount_wrap);
        target.mTotalDiscount = finder.findView(source, R.id.total_discount);
        target.mTotalDiscountPrice = finder.findView(source, R.id.total_discount_price);
        target.mButtomLine = finder.findView(source, R.id.buttom_line);
        target.mTotalCost = finder.findView(source, R.id.total_cost);
        target.mOweCost = finder.findView(source, R.id.owe_cost);
        target.mOddChange = finder.findView(source, R.id.odd_change);
        target.mSave = finder.findView(source, R.id.save);
        target.mPayment = finder.findView(source, R.id.payment);
    }
}
