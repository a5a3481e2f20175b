/*
 * Connects each view field of TransferAccountsApprovalDetailFragment to the matching view in an
 * inflated layout, and later clears those fields. bind takes a ButterKnife Finder and a source,
 * and looks up every required id. It casts each view it finds to the field's declared type and
 * stores it on the target. unbind sets the same fields back to null. bind has to run before the
 * fragment reads any of these fields, and after unbind every one of them is null again.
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
 * The type parameter lets one binder serve the fragment or any subclass of it, since every field
 * it writes is declared on TransferAccountsApprovalDetailFragment.
 */
public class TransferAccountsApprovalDetailFragment$$ViewBinder<T extends TransferAccountsApprovalDetailFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Pairs each field with its layout id, one after another. Every lookup is required, so the
     * source layout must contain all 27 ids. Otherwise binding stops at the first missing one with
     * an error that quotes the description string, such as field 'tvApprovalStatus'.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup. It only carries the found view from
        // findRequiredView into castView.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_approval_status, "field 'tvApprovalStatus'");
        // castView converts the view to the field's type, here TextView. If the id names a view of
        // another class, the cast fails and the description names the field that was wrong.
        target.tvApprovalStatus = finder.castView(view, R.id.tv_approval_status, "field 'tvApprovalStatus'");
        view = (View) finder.findRequiredView(source, R.id.owner_name_view, "field 'ownerNameView'");
        target.ownerNameView = finder.castView(view, R.id.owner_name_view, "field 'ownerNameView'");
        view = (View) finder.findRequiredView(source, R.id.owner_phone_view, "field 'ownerPhoneView'");
        target.ownerPhoneView = finder.castView(view, R.id.owner_phone_view, "field 'ownerPhoneView'");
        view = (View) finder.findRequiredView(source, R.id.owner_mrn_view, "field 'ownerMrnView'");
        target.ownerMrnView = finder.castView(view, R.id.owner_mrn_view, "field 'ownerMrnView'");
        view = (View) finder.findRequiredView(source, R.id.owner_practice_view, "field 'ownerPracticeView'");
        target.ownerPracticeView = finder.castView(view, R.id.owner_practice_view, "field 'ownerPracticeView'");
        view = (View) finder.findRequiredView(source, R.id.orgin_capital_view, "field 'orginCapitalView'");
        target.orginCapitalView = finder.castView(view, R.id.orgin_capital_view, "field 'orginCapitalView'");
        view = (View) finder.findRequiredView(source, R.id.orgin_gift_view, "field 'orginGiftView'");
        target.orginGiftView = finder.castView(view, R.id.orgin_gift_view, "field 'orginGiftView'");
        view = (View) finder.findRequiredView(source, R.id.apply_capital_view, "field 'applyCapitalView'");
        target.applyCapitalView = finder.castView(view, R.id.apply_capital_view, "field 'applyCapitalView'");
        // apply_capital_tv and apply_gift_tv are plain TextViews, bound separately from the
        // CommonTitleContentView rows with similar names, so both kinds of id must exist in the
        // layout.
        view = (View) finder.findRequiredView(source, R.id.apply_capital_tv, "field 'applyCapitalTv'");
        target.applyCapitalTv = finder.castView(view, R.id.apply_capital_tv, "field 'applyCapitalTv'");
        view = (View) finder.findRequiredView(source, R.id.apply_gift_view, "field 'applyGiftView'");
        target.applyGiftView = finder.castView(view, R.id.apply_gift_view, "field 'applyGiftView'");
        view = (View) finder.findRequiredView(source, R.id.apply_gift_tv, "field 'applyGiftTv'");
        target.applyGiftTv = finder.castView(view, R.id.apply_gift_tv, "field 'applyGiftTv'");
        view = (View) finder.findRequiredView(source, R.id.result_capital_view, "field 'resultCapitalView'");
        target.resultCapitalView = finder.castView(view, R.id.result_capital_view, "field 'resultCapitalView'");
        view = (View) finder.findRequiredView(source, R.id.result_gift_view, "field 'resultGiftView'");
        target.resultGiftView = finder.castView(view, R.id.result_gift_view, "field 'resultGiftView'");
        view = (View) finder.findRequiredView(source, R.id.target_name_view, "field 'targetNameView'");
        target.targetNameView = finder.castView(view, R.id.target_name_view, "field 'targetNameView'");
        view = (View) finder.findRequiredView(source, R.id.target_phone_view, "field 'targetPhoneView'");
        target.targetPhoneView = finder.castView(view, R.id.target_phone_view, "field 'targetPhoneView'");
        view = (View) finder.findRequiredView(source, R.id.target_mrn_view, "field 'targetMrnView'");
        target.targetMrnView = finder.castView(view, R.id.target_mrn_view, "field 'targetMrnView'");
        view = (View) finder.findRequiredView(source, R.id.target_practice_view, "field 'targetPracticeView'");
        target.targetPracticeView = finder.castView(view, R.id.target_practice_view, "field 'targetPracticeView'");
        view = (View) finder.findRequiredView(source, R.id.apply_date_view, "field 'applyDateView'");
        target.applyDateView = finder.castView(view, R.id.apply_date_view, "field 'applyDateView'");
        view = (View) finder.findRequiredView(source, R.id.apply_practice_view, "field 'applyPracticeView'");
        target.applyPracticeView = finder.castView(view, R.id.apply_practice_view, "field 'applyPracticeView'");
        view = (View) finder.findRequiredView(source, R.id.apply_name_view, "field 'applyNameView'");
        target.applyNameView = finder.castView(view, R.id.apply_name_view, "field 'applyNameView'");
        view = (View) finder.findRequiredView(source, R.id.approve_name_view, "field 'approveNameView'");
        target.approveNameView = finder.castView(view, R.id.approve_name_view, "field 'approveNameView'");
        view = (View) finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
        target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
        // historyList is cast to CustomListView, the list that the fragment later fills through
        // its own adapter.
        view = (View) finder.findRequiredView(source, R.id.history_list, "field 'historyList'");
        target.historyList = finder.castView(view, R.id.history_list, "field 'historyList'");
        view = (View) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = (View) finder.findRequiredView(source, R.id.history_ll, "field 'historyLl'");
        target.historyLl = finder.castView(view, R.id.history_ll, "field 'historyLl'");
        view = (View) finder.findRequiredView(source, R.id.bottom_wrap, "field 'bottomWrap'");
        target.bottomWrap = finder.castView(view, R.id.bottom_wrap, "field 'bottomWrap'");
    }

    /**
     * Clears the same 27 fields that bind sets, so the target no longer holds the views. Any field
     * added to bind must also be cleared here.
     */
    @Override
    public void unbind(T target) {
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
        target.targetNameView = null;
        target.targetPhoneView = null;
        target.targetMrnView = null;
        target.targetPracticeView = null;
        target.applyDateView = null;
        target.applyPracticeView = null;
        target.applyNameView = null;
        target.approveNameView = null;
        target.tvRemark = null;
        target.historyList = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.historyLl = null;
        target.bottomWrap = null;
    }
}
