/*
 * Wires the views of ApprovalBillInfoFragment's layout into its fields and attaches two click
 * handlers, following ButterKnife's view-binder contract. bind looks up each required view by id,
 * casts it when the field is narrower than View, and assigns it to the target. unbind clears the
 * same sixteen fields so that the fragment holds no views after teardown. The two listeners
 * capture the target and forward clicks to its handler methods.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderView;
import cn.zenrorel.eky.widget.CustomListView;

public class ApprovalBillInfoFragment$$ViewBinder<T extends ApprovalBillInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when the id is absent from source, so every
   * id listed here must exist in the inflated layout; the description strings only feed that error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_view, "field '_patientHeaderView' and method 'onHeaderViewClicked'");
    target._patientHeaderView = finder.castView(view, R.id.header_view, "field '_patientHeaderView'");
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on a
    // posted message, which guards against a double tap opening the patient screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onHeaderViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_charge_status, "field '_tvChargeStatus'");
    target._tvChargeStatus = finder.castView(view, R.id.tv_charge_status, "field '_tvChargeStatus'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field '_tvDiscount'");
    target._tvDiscount = finder.castView(view, R.id.tv_discount, "field '_tvDiscount'");
    view = finder.findRequiredView(source, R.id.tv_cost_total, "field '_tvCostTotal'");
    target._tvCostTotal = finder.castView(view, R.id.tv_cost_total, "field '_tvCostTotal'");
    view = finder.findRequiredView(source, R.id.tv_cost_need, "field '_tvCostNeed'");
    target._tvCostNeed = finder.castView(view, R.id.tv_cost_need, "field '_tvCostNeed'");
    view = finder.findRequiredView(source, R.id.tv_cost_actual, "field '_tvCostActual'");
    target._tvCostActual = finder.castView(view, R.id.tv_cost_actual, "field '_tvCostActual'");
    view = finder.findRequiredView(source, R.id.tv_cost_owe, "field '_tvCostOwe'");
    target._tvCostOwe = finder.castView(view, R.id.tv_cost_owe, "field '_tvCostOwe'");
    // These four targets are plain View fields, so no castView step is needed.
    view = finder.findRequiredView(source, R.id.view_pay_detail, "field '_viewPayDetail'");
    target._viewPayDetail = view;
    view = finder.findRequiredView(source, R.id.view_pay_line, "field '_viewPayLine'");
    target._viewPayLine = view;
    view = finder.findRequiredView(source, R.id.container_actual, "field '_containerActual'");
    target._containerActual = view;
    view = finder.findRequiredView(source, R.id.container_owe, "field '_containerOwe'");
    target._containerOwe = view;
    view = finder.findRequiredView(source, R.id.order_list, "field '_customListView'");
    target._customListView = finder.castView(view, R.id.order_list, "field '_customListView'");
    view = finder.findRequiredView(source, R.id.tv_charge_detail, "field '_tvChargeDetail' and method 'onViewPayDetailClicked'");
    target._tvChargeDetail = finder.castView(view, R.id.tv_charge_detail, "field '_tvChargeDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewPayDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_need_approve, "field '_tvNeedApprove'");
    target._tvNeedApprove = finder.castView(view, R.id.tv_need_approve, "field '_tvNeedApprove'");
    // The field named _ivOwe is bound to R.id.tv_owe and typed as View, so it accepts whatever
    // widget that id names.
    view = finder.findRequiredView(source, R.id.tv_owe, "field '_ivOwe'");
    target._ivOwe = view;
    view = finder.findRequiredView(source, R.id.iv_need_confirm, "field '_ivNeedConfirm'");
    target._ivNeedConfirm = view;
  }

  /**
   * Nulls every field set in bind. Any field added to bind must also be cleared here, or the
   * fragment keeps a reference to its destroyed view tree.
   */
  @Override public void unbind(T target) {
    target._patientHeaderView = null;
    target._tvChargeStatus = null;
    target._tvDiscount = null;
    target._tvCostTotal = null;
    target._tvCostNeed = null;
    target._tvCostActual = null;
    target._tvCostOwe = null;
    target._viewPayDetail = null;
    target._viewPayLine = null;
    target._containerActual = null;
    target._containerOwe = null;
    target._customListView = null;
    target._tvChargeDetail = null;
    target._tvNeedApprove = null;
    target._ivOwe = null;
    target._ivNeedConfirm = null;
  }
}
