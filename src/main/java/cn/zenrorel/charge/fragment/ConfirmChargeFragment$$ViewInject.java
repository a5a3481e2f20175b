/*
 * Binds the charge-confirmation screen's widgets. bindView looks up each layout id through the
 * given Finder inside the given container and stores the result in the matching field of the
 * target fragment. The fragment calls BindView.bindView(this, view) first thing in onViewCreated,
 * before any of these fields is used.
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

public class ConfirmChargeFragment$$ViewInject implements Bind<ConfirmChargeFragment> {

    @Override
    public void bindView(ConfirmChargeFragment classTarget, Object container, Finder finder) {
        classTarget.mScrollView = (ScrollView) finder.findView(container, R.id.scroll_view);
        classTarget.mAddPay = (LinearLayout) finder.findView(container, R.id.add_pay);
        classTarget.mPaymentWrap = (CustomListView) finder.findView(container, R.id.payment_wrap);
        classTarget.mFoucsView = (EditText) finder.findView(container, R.id.foucs_view);
        classTarget.mChargeTime = (ClickableItemView) finder.findView(container, R.id.charge_time);
        classTarget.mVisitTime = (ClickableItemView) finder.findView(container, R.id.visit_time);
        classTarget.mChargeName = (ClickableItemView) finder.findView(container, R.id.charge_name);
        classTarget.mChargeDoctor = (ClickableItemView) finder.findView(container, R.id.charge_doctor);
        classTarget.mChargeNurse = (ClickableItemView) finder.findView(container, R.id.charge_nurse);
        classTarget.mChargeConsultant = (ClickableItemView) finder.findView(container, R.id.charge_consultant);
        classTarget.mChargeOnlineConsultant = (ClickableItemView) finder.findView(container, R.id.charge_online_consultant);
        classTarget.mNoteWrapper = (RelativeLayout) finder.findView(container, R.id.note_wrapper);
        classTarget.mNote = (EditText) finder.findView(container, R.id.note);
        // mNoteClick is declared as a plain View, so its lookup needs no cast. It only serves as a
        // click target for opening the note editor.
        classTarget.mNoteClick = finder.findView(container, R.id.note_click);
        classTarget.mItemList = (CustomListView) finder.findView(container, R.id.item_list);
        classTarget.mTotalPrice = (TextView) finder.findView(container, R.id.total_price);
        classTarget.mDiscountWrap = (LinearLayout) finder.findView(container, R.id.discount_wrap);
        classTarget.mTotalDiscount = (TextView) finder.findView(container, R.id.total_discount);
        classTarget.mTotalDiscountPrice = (TextView) finder.findView(container, R.id.total_discount_price);
        classTarget.mButtomLine = (ImageView) finder.findView(container, R.id.buttom_line);
        classTarget.mTotalCost = (TextView) finder.findView(container, R.id.total_cost);
        classTarget.mOweCost = (TextView) finder.findView(container, R.id.owe_cost);
        classTarget.mOddChange = (TextView) finder.findView(container, R.id.odd_change);
        classTarget.mSave = (TextView) finder.findView(container, R.id.save);
        classTarget.mPayment = (TextView) finder.findView(container, R.id.payment);
    }
}
