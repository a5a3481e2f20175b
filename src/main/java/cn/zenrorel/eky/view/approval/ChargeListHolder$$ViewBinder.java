/*
 * Copies each view that ChargeListHolder's @Bind fields name into that holder, looking it up by
 * resource id in the given source. unbind nulls the same eight fields.
 */
package cn.zenrorel.eky.view.approval;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChargeListHolder$$ViewBinder<T extends ChargeListHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is fetched with findRequiredView, so a layout without that id fails the bind, and the
   * quoted field name goes into the error. The result is then cast to the field's TextView type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status, "field '_tvStatus'");
    target._tvStatus = finder.castView(view, R.id.tv_status, "field '_tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_date, "field '_tvDate'");
    target._tvDate = finder.castView(view, R.id.tv_date, "field '_tvDate'");
    view = finder.findRequiredView(source, R.id.tv_name, "field '_tvName'");
    target._tvName = finder.castView(view, R.id.tv_name, "field '_tvName'");
    view = finder.findRequiredView(source, R.id.tv_cost_need, "field '_tvCostNeed'");
    target._tvCostNeed = finder.castView(view, R.id.tv_cost_need, "field '_tvCostNeed'");
    view = finder.findRequiredView(source, R.id.tv_cost_actual, "field '_tvCostActual'");
    target._tvCostActual = finder.castView(view, R.id.tv_cost_actual, "field '_tvCostActual'");
    view = finder.findRequiredView(source, R.id.tv_need_approve, "field '_tvNeedApprove'");
    target._tvNeedApprove = finder.castView(view, R.id.tv_need_approve, "field '_tvNeedApprove'");
    // The owe and need-confirm fields are typed as plain View, so the found view is stored as is
    // with no castView step.
    view = finder.findRequiredView(source, R.id.tv_owe, "field '_ivOwe'");
    target._ivOwe = view;
    view = finder.findRequiredView(source, R.id.iv_need_confirm, "field '_ivNeedConfirm'");
    target._ivNeedConfirm = view;
  }

  /**
   * Clearing every field drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target._tvStatus = null;
    target._tvDate = null;
    target._tvName = null;
    target._tvCostNeed = null;
    target._tvCostActual = null;
    target._tvNeedApprove = null;
    target._ivOwe = null;
    target._ivNeedConfirm = null;
  }
}
