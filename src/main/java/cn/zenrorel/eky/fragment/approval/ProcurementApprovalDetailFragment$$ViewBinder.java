/*
 * Binds the procurement detail fragment's views from its layout by id, casting each one to its
 * field's type. It also wires the charge-detail view to onChargeDetailClicked. Every lookup is
 * required, so a missing id fails the bind. unbind nulls every bound field, while the click
 * listener stays on the view itself.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class ProcurementApprovalDetailFragment$$ViewBinder<T extends ProcurementApprovalDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds a view that needs both a field and a listener, so it is looked up only once.
    View view;
    target._tvApprovalStatus = finder.castView(finder.findRequiredView(source, R.id.tv_approval_status, "field '_tvApprovalStatus'"), R.id.tv_approval_status, "field '_tvApprovalStatus'");
    target._tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field '_tvUserName'"), R.id.tv_user_name, "field '_tvUserName'");
    target._tvPatientId = finder.castView(finder.findRequiredView(source, R.id.tv_patient_id, "field '_tvPatientId'"), R.id.tv_patient_id, "field '_tvPatientId'");
    // One lookup serves both the field assignment and the click listener, which is why the error
    // text names both.
    view = finder.findRequiredView(source, R.id.tv_charge_detail, "field '_tvChargeDetail' and method 'onChargeDetailClicked'");
    target._tvChargeDetail = finder.castView(view, R.id.tv_charge_detail, "field '_tvChargeDetail'");
    // Butter Knife's debouncing listener ignores clicks that arrive before the main thread runs
    // the re-enable step posted by the first click, so a quick double tap normally calls
    // onChargeDetailClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChargeDetailClicked();
      }
    });
    target._tvCostTotal = finder.castView(finder.findRequiredView(source, R.id.tv_cost_total, "field '_tvCostTotal'"), R.id.tv_cost_total, "field '_tvCostTotal'");
    target._tvDiscount = finder.castView(finder.findRequiredView(source, R.id.tv_discount, "field '_tvDiscount'"), R.id.tv_discount, "field '_tvDiscount'");
    target._tvCostNeed = finder.castView(finder.findRequiredView(source, R.id.tv_cost_need, "field '_tvCostNeed'"), R.id.tv_cost_need, "field '_tvCostNeed'");
    target._tvCostStatus = finder.castView(finder.findRequiredView(source, R.id.tv_cost_status, "field '_tvCostStatus'"), R.id.tv_cost_status, "field '_tvCostStatus'");
    target._tvCostRecevice = finder.castView(finder.findRequiredView(source, R.id.tv_cost_recevice, "field '_tvCostRecevice'"), R.id.tv_cost_recevice, "field '_tvCostRecevice'");
    target._requestDate = finder.castView(finder.findRequiredView(source, R.id.request_date, "field '_requestDate'"), R.id.request_date, "field '_requestDate'");
    target._requestType = finder.castView(finder.findRequiredView(source, R.id.request_type, "field '_requestType'"), R.id.request_type, "field '_requestType'");
    target._requestMan = finder.castView(finder.findRequiredView(source, R.id.request_man, "field '_requestMan'"), R.id.request_man, "field '_requestMan'");
    target._tvNote = finder.castView(finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'"), R.id.tv_note, "field '_tvNote'");
    // Plain View field, so no cast is needed; _bottomWrap below is the same.
    target._historyLabel = finder.findRequiredView(source, R.id.history_label, "field '_historyLabel'");
    target._customListView = finder.castView(finder.findRequiredView(source, R.id.history_list, "field '_customListView'"), R.id.history_list, "field '_customListView'");
    target._btnLeft = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field '_btnLeft'"), R.id.tv_left, "field '_btnLeft'");
    target._btnRight = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field '_btnRight'"), R.id.tv_right, "field '_btnRight'");
    target._bottomWrap = finder.findRequiredView(source, R.id.bottom_wrap, "field '_bottomWrap'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field by field, so any field added to bind needs its null here too.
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
