/*
 * Connects the approval billing-info fragment's view fields to the views of its inflated layout,
 * and releases them again. bind looks up each required view by id and casts it to the field's
 * type. unbind sets the same nine fields to null.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ClickableItemView;

// Generated code from Butter Knife. Do not modify!
public class ApprovalBillingInfoFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.charge.ApprovalBillingInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, so a layout that lacks any of these
   * ids cannot be bound. castView converts each view to the declared field type, ClickableItemView
   * or TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bill_time, "field '_billTime'");
    target._billTime = finder.castView(view, R.id.bill_time, "field '_billTime'");
    view = finder.findRequiredView(source, R.id.receivables_first_time, "field '_receivablesFirstTime'");
    target._receivablesFirstTime = finder.castView(view, R.id.receivables_first_time, "field '_receivablesFirstTime'");
    view = finder.findRequiredView(source, R.id.visit_time, "field '_visitTime'");
    target._visitTime = finder.castView(view, R.id.visit_time, "field '_visitTime'");
    view = finder.findRequiredView(source, R.id.bill_man, "field '_billMan'");
    target._billMan = finder.castView(view, R.id.bill_man, "field '_billMan'");
    view = finder.findRequiredView(source, R.id.doctor, "field '_doctor'");
    target._doctor = finder.castView(view, R.id.doctor, "field '_doctor'");
    view = finder.findRequiredView(source, R.id.nurse, "field '_nurse'");
    target._nurse = finder.castView(view, R.id.nurse, "field '_nurse'");
    view = finder.findRequiredView(source, R.id.consultant, "field '_consultant'");
    target._consultant = finder.castView(view, R.id.consultant, "field '_consultant'");
    view = finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'");
    target._tvNote = finder.castView(view, R.id.tv_note, "field '_tvNote'");
    // The divider is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.first_line, "field '_firstLine'");
    target._firstLine = view;
  }

  /**
   * Clears every field that bind assigned, so the target holds no views once its layout is gone.
   */
  @Override public void unbind(T target) {
    target._billTime = null;
    target._receivablesFirstTime = null;
    target._visitTime = null;
    target._billMan = null;
    target._doctor = null;
    target._nurse = null;
    target._consultant = null;
    target._tvNote = null;
    target._firstLine = null;
  }
}
