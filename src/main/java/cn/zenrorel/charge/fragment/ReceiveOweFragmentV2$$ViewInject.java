/*
 * Fills the view fields of a ReceiveOweFragmentV2 from an inflated layout. For each field it asks
 * the Finder for the view with a fixed resource id inside the given source, then casts the result
 * to the field's declared type. The class keeps no state of its own. bindView must run after the
 * layout exists and before the host touches any of these fields, since they stay null until then.
 */
package cn.zenrorel.charge.fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.charge.R;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;

import privivex.api.Bind;
import privivex.api.Finder;

public class ReceiveOweFragmentV2$$ViewInject implements Bind<ReceiveOweFragmentV2> {
    /**
     * The host's fields are package-private, so this class, in the same package, can assign them
     * directly. If the finder returns a view of another type than the cast here, bindView throws
     * ClassCastException.
     */
    @Override
    public void bindView(ReceiveOweFragmentV2 host, Object source, Finder finder) {
        // Each lookup is independent of the others, so the order of these assignments does not
        // matter.
        host.mScrollView = (ScrollView) finder.findView(source, R.id.scroll_view);
        host.mEtDiscount = (EditText) finder.findView(source, R.id.et_discount);
        host.mEtTotal = (EditText) finder.findView(source, R.id.et_total);
        host.mAddPay = (LinearLayout) finder.findView(source, R.id.add_pay);
        host.mPaymentWrap = (CustomListView) finder.findView(source, R.id.payment_wrap);
        host.mFoucsView = (EditText) finder.findView(source, R.id.foucs_view);
        host.mChargeName = (ClickableItemView) finder.findView(source, R.id.charge_name);
        host.mChargeDoctor = (ClickableItemView) finder.findView(source, R.id.charge_doctor);
        host.mChargeNurse = (ClickableItemView) finder.findView(source, R.id.charge_nurse);
        host.mChargeConsultant = (ClickableItemView) finder.findView(source, R.id.charge_consultant);
        host.mChargeOnlineConsultant = (ClickableItemView) finder.findView(source, R.id.charge_online_consultant);
        host.mSales = (ClickableItemView) finder.findView(source, R.id.sales);
        host.mExecutiveDepartment = (ClickableItemView) finder.findView(source, R.id.executive_department);
        host.mAssistant = (ClickableItemView) finder.findView(source, R.id.assistant);
        host.mAssistantNurse = (ClickableItemView) finder.findView(source, R.id.assistant_nurse);
        host.mFrontDesk = (ClickableItemView) finder.findView(source, R.id.front_desk);
        host.mOrderOwner = (ClickableItemView) finder.findView(source, R.id.order_owner);
        host.mOrderDepartment = (ClickableItemView) finder.findView(source, R.id.order_department);
        host.mNoteWrapper = (RelativeLayout) finder.findView(source, R.id.note_wrapper);
        host.mNote = (EditText) finder.findView(source, R.id.note);
        // mNoteClick is declared as a plain View, so the result is stored without a cast and any
        // view type in the layout is accepted.
        host.mNoteClick = finder.findView(source, R.id.note_click);
        host.mButtomLine = (ImageView) finder.findView(source, R.id.buttom_line);
        host.mTotalCost = (TextView) finder.findView(source, R.id.total_cost);
        host.mOweCost = (TextView) finder.findView(source, R.id.owe_cost);
        host.mOddChange = (TextView) finder.findView(source, R.id.odd_change);
        host.mSave = (TextView) finder.findView(source, R.id.save);
        host.mPayment = (TextView) finder.findView(source, R.id.payment);
    }
}
