/*
 * Wires the eleven detail-row views of StockInfoInventoryFragment's layout into that fragment's
 * fields, and clears them again. bind looks up each id under the source view, casts it to the
 * field's declared type and assigns it. unbind sets the same fields back to null.
 * ButterKnife.bind(this, view) in the fragment's onViewCreated drives bind, so none of these
 * fields can be used before that call.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;

public class StockInfoInventoryFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.stock.StockInfoInventoryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails here instead of
   * leaving a null field. The quoted field name serves only to identify the field in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_code, "field '_tvCode'");
    // castView converts the found view to the assigned field's type. That type is
    // ClickableItemView for ten fields and TextView for _tvNote, so changing a field's type in the
    // fragment needs a compatible view in the layout.
    target._tvCode = finder.castView(view, R.id.tv_code, "field '_tvCode'");
    view = finder.findRequiredView(source, R.id.tv_status, "field '_tvStatus'");
    target._tvStatus = finder.castView(view, R.id.tv_status, "field '_tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_date, "field '_tvDate'");
    target._tvDate = finder.castView(view, R.id.tv_date, "field '_tvDate'");
    view = finder.findRequiredView(source, R.id.tv_ware, "field '_tvWare'");
    target._tvWare = finder.castView(view, R.id.tv_ware, "field '_tvWare'");
    view = finder.findRequiredView(source, R.id.tv_consignee, "field '_tvConsignee'");
    target._tvConsignee = finder.castView(view, R.id.tv_consignee, "field '_tvConsignee'");
    view = finder.findRequiredView(source, R.id.tv_distributor, "field '_tvDistributor'");
    target._tvDistributor = finder.castView(view, R.id.tv_distributor, "field '_tvDistributor'");
    view = finder.findRequiredView(source, R.id.tv_price, "field '_tvPrice'");
    target._tvPrice = finder.castView(view, R.id.tv_price, "field '_tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field '_tvOrderNumber'");
    target._tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field '_tvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_operation_man, "field '_tvOperationMan'");
    target._tvOperationMan = finder.castView(view, R.id.tv_operation_man, "field '_tvOperationMan'");
    view = finder.findRequiredView(source, R.id.tv_operation_time, "field '_tvOperationTime'");
    target._tvOperationTime = finder.castView(view, R.id.tv_operation_time, "field '_tvOperationTime'");
    view = finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'");
    target._tvNote = finder.castView(view, R.id.tv_note, "field '_tvNote'");
  }

  /**
   * Nulls exactly the eleven fields that bind set, so the fragment stops holding references to
   * those views.
   */
  @Override public void unbind(T target) {
    target._tvCode = null;
    target._tvStatus = null;
    target._tvDate = null;
    target._tvWare = null;
    target._tvConsignee = null;
    target._tvDistributor = null;
    target._tvPrice = null;
    target._tvOrderNumber = null;
    target._tvOperationMan = null;
    target._tvOperationTime = null;
    target._tvNote = null;
  }
}
