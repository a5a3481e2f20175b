/*
 * Connects the fields and click handlers of ApprovalOrderCancelFragment to the views of its
 * layout. bind looks up each view by id, fails if it is absent, casts it to the field's type and
 * stores it. For the charge-detail, left and right views it also sets a debounced listener that
 * calls the matching fragment method. unbind clears the same fields.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

/**
 * The type parameter lets one binder serve the fragment class and any subclass of it.
 */
public class ApprovalOrderCancelFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.approval.ApprovalOrderCancelFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_approval_status, "field '_tvApprovalStatus'");
    target._tvApprovalStatus = finder.castView(view, R.id.tv_approval_status, "field '_tvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field '_tvUserName'");
    target._tvUserName = finder.castView(view, R.id.tv_user_name, "field '_tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_patient_id, "field '_tvPatientId'");
    target._tvPatientId = finder.castView(view, R.id.tv_patient_id, "field '_tvPatientId'");
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.tv_charge_detail, "field '_tvChargeDetail' and method 'onChargeDetailClicked'");
    target._tvChargeDetail = finder.castView(view, R.id.tv_charge_detail, "field '_tvChargeDetail'");
    // ButterKnife's debouncing listener drops a further click that comes before it re-enables, so
    // a fast double tap does not open the detail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChargeDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_private_id, "field '_tvPrivateId'");
    target._tvPrivateId = finder.castView(view, R.id.tv_private_id, "field '_tvPrivateId'");
    view = finder.findRequiredView(source, R.id.tv_cancel_reason, "field '_tvCancelReason'");
    target._tvCancelReason = finder.castView(view, R.id.tv_cancel_reason, "field '_tvCancelReason'");
    view = finder.findRequiredView(source, R.id.tv_notes, "field '_tvNotes'");
    target._tvNotes = finder.castView(view, R.id.tv_notes, "field '_tvNotes'");
    view = finder.findRequiredView(source, R.id.request_date, "field '_requestDate'");
    target._requestDate = finder.castView(view, R.id.request_date, "field '_requestDate'");
    view = finder.findRequiredView(source, R.id.request_type, "field '_requestType'");
    target._requestType = finder.castView(view, R.id.request_type, "field '_requestType'");
    view = finder.findRequiredView(source, R.id.request_man, "field '_requestMan'");
    target._requestMan = finder.castView(view, R.id.request_man, "field '_requestMan'");
    view = finder.findRequiredView(source, R.id.history_label, "field '_historyLabel'");
    // Stored without a cast because the field is declared as a plain View; the same holds for
    // _bottomWrap below.
    target._historyLabel = view;
    view = finder.findRequiredView(source, R.id.history_list, "field '_customListView'");
    target._customListView = finder.castView(view, R.id.history_list, "field '_customListView'");
    view = finder.findRequiredView(source, R.id.tv_left, "field '_btnLeft' and method 'onLeftClicked'");
    target._btnLeft = finder.castView(view, R.id.tv_left, "field '_btnLeft'");
    // Same debounced pattern; the fragment decides in onLeftClicked what the button starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field '_btnRight' and method 'onRightClicked'");
    target._btnRight = finder.castView(view, R.id.tv_right, "field '_btnRight'");
    // The right button changes meaning with the approval status, and onRightClicked checks that
    // status on each click.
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
    target._tvApprovalStatus = null;
    target._tvUserName = null;
    target._tvPatientId = null;
    target._tvChargeDetail = null;
    target._tvPrivateId = null;
    target._tvCancelReason = null;
    target._tvNotes = null;
    target._requestDate = null;
    target._requestType = null;
    target._requestMan = null;
    target._historyLabel = null;
    target._customListView = null;
    target._btnLeft = null;
    target._btnRight = null;
    target._bottomWrap = null;
  }
}
