/*
 * Attaches a StockInfoInFragment to its layout through ButterKnife. bind finds eleven required
 * views by id in the source, casts each to its field's type, and assigns it to the fragment.
 * unbind later nulls the same eleven fields. The fragment may use its view fields only between
 * these two calls, and clearing them releases the inflated views from the fragment.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class StockInfoInFragment$$ViewBinder<T extends StockInfoInFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call makes ButterKnife fail with an error naming the quoted field when
   * the id is missing from the layout. A view of the wrong type likewise fails at the cast instead
   * of being stored.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_code, "field '_tvCode'");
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
   * Clears each field bound above, in the same order, so the fragment keeps no reference to views
   * of a layout it no longer shows.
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
