/*
 * Connects the fragment's layout views to its fields by resource id and attaches click handlers to
 * the two bottom buttons. unbind then clears those same fields. bind has to run against the
 * inflated layout before the fragment reads any of the fields. Every lookup uses findRequiredView,
 * so a layout that lacks one of these ids fails during bind instead of leaving a field null.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ApprovalPurchaseApplyFragment$$ViewBinder<T extends ApprovalPurchaseApplyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. Every field is assigned before the next lookup
    // overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_approval_status, "field '_tvApprovalStatus'");
    target._tvApprovalStatus = finder.castView(view, R.id.tv_approval_status, "field '_tvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field '_tvOrderId'");
    target._tvOrderId = finder.castView(view, R.id.tv_order_id, "field '_tvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_total, "field '_tvTotal'");
    target._tvTotal = finder.castView(view, R.id.tv_total, "field '_tvTotal'");
    view = finder.findRequiredView(source, R.id.order_items, "field '_orderItems'");
    target._orderItems = finder.castView(view, R.id.order_items, "field '_orderItems'");
    view = finder.findRequiredView(source, R.id.request_date, "field '_requestDate'");
    target._requestDate = finder.castView(view, R.id.request_date, "field '_requestDate'");
    view = finder.findRequiredView(source, R.id.request_type, "field '_requestType'");
    target._requestType = finder.castView(view, R.id.request_type, "field '_requestType'");
    view = finder.findRequiredView(source, R.id.request_man, "field '_requestMan'");
    target._requestMan = finder.castView(view, R.id.request_man, "field '_requestMan'");
    view = finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'");
    target._tvNote = finder.castView(view, R.id.tv_note, "field '_tvNote'");
    // The history label and the bottom wrapper are declared as plain View fields, so they are
    // stored without a cast.
    view = finder.findRequiredView(source, R.id.history_label, "field '_historyLabel'");
    target._historyLabel = view;
    view = finder.findRequiredView(source, R.id.history_list, "field '_customListView'");
    target._customListView = finder.castView(view, R.id.history_list, "field '_customListView'");
    // The description names both the field and the click method, so an error for a missing id
    // points at both uses.
    view = finder.findRequiredView(source, R.id.tv_left, "field '_btnLeft' and method 'onLeftClicked'");
    target._btnLeft = finder.castView(view, R.id.tv_left, "field '_btnLeft'");
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap calls onLeftClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field '_btnRight' and method 'onRightClicked'");
    target._btnRight = finder.castView(view, R.id.tv_right, "field '_btnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_wrap, "field '_bottomWrap'");
    target._bottomWrap = view;
  }

  @Override
  public void unbind(T target) {
    // Each view reference set in bind is dropped here, so the fragment keeps no views once it is
    // unbound.
    target._tvApprovalStatus = null;
    target._tvOrderId = null;
    target._tvTotal = null;
    target._orderItems = null;
    target._requestDate = null;
    target._requestType = null;
    target._requestMan = null;
    target._tvNote = null;
    target._historyLabel = null;
    target._customListView = null;
    target._btnLeft = null;
    target._btnRight = null;
    target._bottomWrap = null;
  }
}
