/*
 * Connects each view field of CardsRefundApprovalDetailFragment to the matching view in its
 * inflated layout, and later clears those fields. ButterKnife calls bind with a Finder and a
 * source; each field is looked up by resource id, cast to the field's declared type and assigned
 * straight onto the fragment. Each lookup and cast takes the field name as a description for error
 * messages. unbind sets every field that bind assigned back to null, so the two methods must stay
 * in step whenever a field is added or removed.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;

/**
 * T is bounded by the fragment type so bind and unbind can assign its package-private fields
 * directly; this only compiles because both classes share the same package.
 */
public class CardsRefundApprovalDetailFragment$$ViewBinder<T extends CardsRefundApprovalDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries each found view from findRequiredView
    // into the following castView call.
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the source, and
    // uses the quoted field text in its error. So a layout that drops any of these ids makes
    // binding fail at once rather than later.
    view = finder.findRequiredView(source, R.id.tv_approval_status, "field 'tvApprovalStatus'");
    // castView converts the found view to the type of the field it is assigned to, here a
    // TextView, and fails with the same description if the view in the layout has another type.
    target.tvApprovalStatus = finder.castView(view, R.id.tv_approval_status, "field 'tvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.owner_name_view, "field 'ownerNameView'");
    target.ownerNameView = finder.castView(view, R.id.owner_name_view, "field 'ownerNameView'");
    view = finder.findRequiredView(source, R.id.owner_phone_view, "field 'ownerPhoneView'");
    target.ownerPhoneView = finder.castView(view, R.id.owner_phone_view, "field 'ownerPhoneView'");
    view = finder.findRequiredView(source, R.id.owner_mrn_view, "field 'ownerMrnView'");
    target.ownerMrnView = finder.castView(view, R.id.owner_mrn_view, "field 'ownerMrnView'");
    view = finder.findRequiredView(source, R.id.owner_practice_view, "field 'ownerPracticeView'");
    target.ownerPracticeView = finder.castView(view, R.id.owner_practice_view, "field 'ownerPracticeView'");
    view = finder.findRequiredView(source, R.id.orgin_capital_view, "field 'orginCapitalView'");
    target.orginCapitalView = finder.castView(view, R.id.orgin_capital_view, "field 'orginCapitalView'");
    view = finder.findRequiredView(source, R.id.orgin_gift_view, "field 'orginGiftView'");
    target.orginGiftView = finder.castView(view, R.id.orgin_gift_view, "field 'orginGiftView'");
    view = finder.findRequiredView(source, R.id.apply_capital_view, "field 'applyCapitalView'");
    target.applyCapitalView = finder.castView(view, R.id.apply_capital_view, "field 'applyCapitalView'");
    // The capital row needs two ids: apply_capital_view takes a CommonTitleContentView while
    // apply_capital_tv takes a plain TextView, and each is cast separately.
    view = finder.findRequiredView(source, R.id.apply_capital_tv, "field 'applyCapitalTv'");
    target.applyCapitalTv = finder.castView(view, R.id.apply_capital_tv, "field 'applyCapitalTv'");
    view = finder.findRequiredView(source, R.id.apply_gift_view, "field 'applyGiftView'");
    target.applyGiftView = finder.castView(view, R.id.apply_gift_view, "field 'applyGiftView'");
    view = finder.findRequiredView(source, R.id.apply_gift_tv, "field 'applyGiftTv'");
    target.applyGiftTv = finder.castView(view, R.id.apply_gift_tv, "field 'applyGiftTv'");
    view = finder.findRequiredView(source, R.id.result_capital_view, "field 'resultCapitalView'");
    target.resultCapitalView = finder.castView(view, R.id.result_capital_view, "field 'resultCapitalView'");
    view = finder.findRequiredView(source, R.id.result_gift_view, "field 'resultGiftView'");
    target.resultGiftView = finder.castView(view, R.id.result_gift_view, "field 'resultGiftView'");
    view = finder.findRequiredView(source, R.id.apply_date_view, "field 'applyDateView'");
    target.applyDateView = finder.castView(view, R.id.apply_date_view, "field 'applyDateView'");
    view = finder.findRequiredView(source, R.id.apply_practice_view, "field 'applyPracticeView'");
    target.applyPracticeView = finder.castView(view, R.id.apply_practice_view, "field 'applyPracticeView'");
    view = finder.findRequiredView(source, R.id.apply_name_view, "field 'applyNameView'");
    target.applyNameView = finder.castView(view, R.id.apply_name_view, "field 'applyNameView'");
    view = finder.findRequiredView(source, R.id.approve_name_view, "field 'approveNameView'");
    target.approveNameView = finder.castView(view, R.id.approve_name_view, "field 'approveNameView'");
    view = finder.findRequiredView(source, R.id.pay_type_view, "field 'payTypeView'");
    target.payTypeView = finder.castView(view, R.id.pay_type_view, "field 'payTypeView'");
    view = finder.findRequiredView(source, R.id.refund_reason, "field 'refundReason'");
    target.refundReason = finder.castView(view, R.id.refund_reason, "field 'refundReason'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    // The history list is cast to CustomListView; the fragment later sets a fresh one-row adapter
    // on it on each updateView call.
    view = finder.findRequiredView(source, R.id.history_list, "field 'historyList'");
    target.historyList = finder.castView(view, R.id.history_list, "field 'historyList'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // history_ll and bottom_wrap are LinearLayout containers whose visibility updateView toggles
    // by approval status and operation flag.
    view = finder.findRequiredView(source, R.id.history_ll, "field 'historyLl'");
    target.historyLl = finder.castView(view, R.id.history_ll, "field 'historyLl'");
    view = finder.findRequiredView(source, R.id.bottom_wrap, "field 'bottomWrap'");
    target.bottomWrap = finder.castView(view, R.id.bottom_wrap, "field 'bottomWrap'");
  }

  @Override
  public void unbind(T target) {
    // unbind drops every view reference so the fragment stops holding the old view tree.
    // updateView dereferences these fields with no null checks, so it would throw if it ran after
    // this.
    target.tvApprovalStatus = null;
    target.ownerNameView = null;
    target.ownerPhoneView = null;
    target.ownerMrnView = null;
    target.ownerPracticeView = null;
    target.orginCapitalView = null;
    target.orginGiftView = null;
    target.applyCapitalView = null;
    target.applyCapitalTv = null;
    target.applyGiftView = null;
    target.applyGiftTv = null;
    target.resultCapitalView = null;
    target.resultGiftView = null;
    target.applyDateView = null;
    target.applyPracticeView = null;
    target.applyNameView = null;
    target.approveNameView = null;
    target.payTypeView = null;
    target.refundReason = null;
    target.tvRemark = null;
    target.historyList = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.historyLl = null;
    target.bottomWrap = null;
  }
}
