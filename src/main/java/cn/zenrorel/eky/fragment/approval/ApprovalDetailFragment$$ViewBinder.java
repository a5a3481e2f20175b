/*
 * Binds the views of ApprovalDetailFragment's layout into its fields, wires three click handlers,
 * and clears those fields again. bind looks up each id in source through the Finder, which
 * requires the view to exist, casts it to the field's type and assigns it to the target. unbind
 * sets every field that bind filled back to null. bind must run before the fragment reads any
 * bound field, and after unbind those fields are null again.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;

/**
 * The type parameter T lets the same binder fill any subclass of ApprovalDetailFragment, because
 * it only touches fields declared on that class.
 */
public class ApprovalDetailFragment$$ViewBinder<T extends ApprovalDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root to search, and each lookup's description string names the field or method
   * it serves, so a missing or wrongly typed view reports which member failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_approval_status, "field '_tvApprovalStatus'");
    target._tvApprovalStatus = finder.castView(view, R.id.tv_approval_status, "field '_tvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field '_tvUserName'");
    target._tvUserName = finder.castView(view, R.id.tv_user_name, "field '_tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_patient_id, "field '_tvPatientId'");
    target._tvPatientId = finder.castView(view, R.id.tv_patient_id, "field '_tvPatientId'");
    // This view backs both a field and a click handler, so the listener is attached right after
    // the cast, before the local view is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.tv_charge_detail, "field '_tvChargeDetail' and method 'onChargeDetailClicked'");
    target._tvChargeDetail = finder.castView(view, R.id.tv_charge_detail, "field '_tvChargeDetail'");
    // DebouncingOnClickListener forwards the click to doClick but ignores rapid repeat clicks, so
    // a quick double tap calls onChargeDetailClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChargeDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cost_total, "field '_tvCostTotal'");
    target._tvCostTotal = finder.castView(view, R.id.tv_cost_total, "field '_tvCostTotal'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field '_tvDiscount'");
    target._tvDiscount = finder.castView(view, R.id.tv_discount, "field '_tvDiscount'");
    view = finder.findRequiredView(source, R.id.tv_cost_need, "field '_tvCostNeed'");
    target._tvCostNeed = finder.castView(view, R.id.tv_cost_need, "field '_tvCostNeed'");
    view = finder.findRequiredView(source, R.id.tv_cost_status, "field '_tvCostStatus'");
    target._tvCostStatus = finder.castView(view, R.id.tv_cost_status, "field '_tvCostStatus'");
    view = finder.findRequiredView(source, R.id.tv_cost_recevice, "field '_tvCostRecevice'");
    target._tvCostRecevice = finder.castView(view, R.id.tv_cost_recevice, "field '_tvCostRecevice'");
    view = finder.findRequiredView(source, R.id.request_date, "field '_requestDate'");
    target._requestDate = finder.castView(view, R.id.request_date, "field '_requestDate'");
    view = finder.findRequiredView(source, R.id.request_type, "field '_requestType'");
    target._requestType = finder.castView(view, R.id.request_type, "field '_requestType'");
    view = finder.findRequiredView(source, R.id.request_man, "field '_requestMan'");
    target._requestMan = finder.castView(view, R.id.request_man, "field '_requestMan'");
    view = finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'");
    target._tvNote = finder.castView(view, R.id.tv_note, "field '_tvNote'");
    // _historyLabel and _bottomWrap are declared as plain View, so the found view is assigned
    // directly without castView.
    view = finder.findRequiredView(source, R.id.history_label, "field '_historyLabel'");
    target._historyLabel = view;
    view = finder.findRequiredView(source, R.id.history_list, "field '_customListView'");
    target._customListView = finder.castView(view, R.id.history_list, "field '_customListView'");
    // The left and right buttons follow the same field-plus-listener pattern as the charge detail
    // view, calling onLeftClicked and onRightClicked on the target.
    view = finder.findRequiredView(source, R.id.tv_left, "field '_btnLeft' and method 'onLeftClicked'");
    target._btnLeft = finder.castView(view, R.id.tv_left, "field '_btnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLeftClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field '_btnRight' and method 'onRightClicked'");
    target._btnRight = finder.castView(view, R.id.tv_right, "field '_btnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRightClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_wrap, "field '_bottomWrap'");
    target._bottomWrap = view;
  }

  /**
   * unbind nulls exactly the 18 fields that bind assigned, so the target keeps no references to
   * the views. The click listeners remain set on the views themselves.
   */
  @Override public void unbind(T target) {
    target._tvApprovalStatus = null;
    target._tvUserName = null;
    target._tvPatientId = null;
    target._tvChargeDetail = null;
    target._tvCostTotal = null;
    target._tvDiscount = null;
    target._tvCostNeed = null;
    target._tvCostStatus = null;
    target._tvCostRecevice = null;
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
