/*
 * Fills the view fields of a ReceiveOweFragment by resource id, so the fragment's listeners and
 * calculations have widgets to work on. Each lookup goes through the given Finder against the
 * given source, and each result is cast to the type of its field. The fragment calls
 * BindView.bindView(this, view) in onViewCreated before it touches any of these fields.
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

/**
 * The type parameter ties this binder to ReceiveOweFragment, so it can assign the fragment's
 * package-private fields directly.
 */
public class ReceiveOweFragment$$ViewInject implements Bind<ReceiveOweFragment> {

    @Override
    public void bindView(ReceiveOweFragment target, Object source, Finder finder) {
        // Each cast must match the widget type declared in the layout, or binding fails with a
        // ClassCastException.
        target.mScrollView = (ScrollView) finder.findView(source, R.id.scroll_view);
        target.mEtDiscount = (EditText) finder.findView(source, R.id.et_discount);
        target.mEtTotal = (EditText) finder.findView(source, R.id.et_total);
        target.mAddPay = (LinearLayout) finder.findView(source, R.id.add_pay);
        target.mPaymentWrap = (CustomListView) finder.findView(source, R.id.payment_wrap);
        target.mFoucsView = (EditText) finder.findView(source, R.id.foucs_view);
        target.mChargeName = (ClickableItemView) finder.findView(source, R.id.charge_name);
        target.mChargeDoctor = (ClickableItemView) finder.findView(source, R.id.charge_doctor);
        target.mChargeNurse = (ClickableItemView) finder.findView(source, R.id.charge_nurse);
        target.mNoteWrapper = (RelativeLayout) finder.findView(source, R.id.note_wrapper);
        target.mNote = (EditText) finder.findView(source, R.id.note);
        // No cast here, because the fragment declares mNoteClick as a plain View.
        target.mNoteClick = finder.findView(source, R.id.note_click);
        target.mButtomLine = (ImageView) finder.findView(source, R.id.buttom_line);
        target.mTotalCost = (TextView) finder.findView(source, R.id.total_cost);
        target.mOweCost = (TextView) finder.findView(source, R.id.owe_cost);
        target.mOddChange = (TextView) finder.findView(source, R.id.odd_change);
        target.mSave = (TextView) finder.findView(source, R.id.save);
        target.mPayment = (TextView) finder.findView(source, R.id.payment);
    }
}
