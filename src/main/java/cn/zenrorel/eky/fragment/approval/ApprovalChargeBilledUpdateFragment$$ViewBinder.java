/*
 * Stores each view of the billed-update approval layout into the matching field of
 * ApprovalChargeBilledUpdateFragment, and routes taps on three of those views to the fragment's
 * handlers. bind looks up every view by id as a required view, casts it to the field's declared
 * type and assigns it. unbind later clears the same sixteen fields. bind must run before the
 * fragment touches any of these fields, and after unbind they are all null.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class ApprovalChargeBilledUpdateFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.approval.ApprovalChargeBilledUpdateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with an error naming the field if source lacks that id, so a layout
   * missing any of these ids stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_approval_status, "field '_tvApprovalStatus'");
    target._tvApprovalStatus = finder.castView(view, R.id.tv_approval_status, "field '_tvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field '_tvUserName'");
    target._tvUserName = finder.castView(view, R.id.tv_user_name, "field '_tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_patient_id, "field '_tvPatientId'");
    target._tvPatientId = finder.castView(view, R.id.tv_patient_id, "field '_tvPatientId'");
    // The charge-detail view is both stored and made clickable. Its debouncing listener forwards a
    // tap to onChargeDetailClicked and ignores the clicked view passed in.
    view = finder.findRequiredView(source, R.id.tv_charge_detail, "field '_tvChargeDetail' and method 'onChargeDetailClicked'");
    target._tvChargeDetail = finder.castView(view, R.id.tv_charge_detail, "field '_tvChargeDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onChargeDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_private_id, "field '_tvPrivateId'");
    target._tvPrivateId = finder.castView(view, R.id.tv_private_id, "field '_tvPrivateId'");
    view = finder.findRequiredView(source, R.id.tv_cost_need, "field '_tvCostNeed'");
    target._tvCostNeed = finder.castView(view, R.id.tv_cost_need, "field '_tvCostNeed'");
    view = finder.findRequiredView(source, R.id.tv_cost_recevice, "field '_tvCostRecevice'");
    target._tvCostRecevice = finder.castView(view, R.id.tv_cost_recevice, "field '_tvCostRecevice'");
    view = finder.findRequiredView(source, R.id.request_date, "field '_requestDate'");
    target._requestDate = finder.castView(view, R.id.request_date, "field '_requestDate'");
    view = finder.findRequiredView(source, R.id.request_type, "field '_requestType'");
    target._requestType = finder.castView(view, R.id.request_type, "field '_requestType'");
    view = finder.findRequiredView(source, R.id.request_man, "field '_requestMan'");
    target._requestMan = finder.castView(view, R.id.request_man, "field '_requestMan'");
    // _historyLabel is declared as a plain View, so it is assigned without a cast; _bottomWrap
    // below is handled the same way.
    view = finder.findRequiredView(source, R.id.history_label, "field '_historyLabel'");
    target._historyLabel = view;
    view = finder.findRequiredView(source, R.id.before_pay_way, "field '_beforeListView'");
    target._beforeListView = finder.castView(view, R.id.before_pay_way, "field '_beforeListView'");
    view = finder.findRequiredView(source, R.id.after_pay_way, "field '_afterListView'");
    target._afterListView = finder.castView(view, R.id.after_pay_way, "field '_afterListView'");
    // The left button is stored and wired like the charge-detail view, forwarding taps to
    // onLeftClicked.
    view = finder.findRequiredView(source, R.id.tv_left, "field '_btnLeft' and method 'onLeftClicked'");
    target._btnLeft = finder.castView(view, R.id.tv_left, "field '_btnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onLeftClicked();
      }
    });
    // The right button forwards to onRightClicked, which picks its action from the loaded record's
    // status.
    view = finder.findRequiredView(source, R.id.tv_right, "field '_btnRight' and method 'onRightClicked'");
    target._btnRight = finder.castView(view, R.id.tv_right, "field '_btnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onRightClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_wrap, "field '_bottomWrap'");
    target._bottomWrap = view;
  }

  /**
   * Nulls every field that bind filled, so the fragment must not read any of them until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target._tvApprovalStatus = null;
    target._tvUserName = null;
    target._tvPatientId = null;
    target._tvChargeDetail = null;
    target._tvPrivateId = null;
    target._tvCostNeed = null;
    target._tvCostRecevice = null;
    target._requestDate = null;
    target._requestType = null;
    target._requestMan = null;
    target._historyLabel = null;
    target._beforeListView = null;
    target._afterListView = null;
    target._btnLeft = null;
    target._btnRight = null;
    target._bottomWrap = null;
  }
}
