/*
 * Connects a StockInfoAllocationFragment to the views of its inflated layout through ButterKnife.
 * bind looks up each of eleven view ids in the given source, casts each view to the type of the
 * matching field, and stores it on the fragment. unbind clears those same fields again. bind has
 * to run before the fragment reads any of its view fields, and unbind drops the references so the
 * fragment stops holding the old view tree.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class StockInfoAllocationFragment$$ViewBinder<T extends StockInfoAllocationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout without one of these ids makes ButterKnife fail
   * with a message built from the quoted field description instead of leaving that field null. The
   * single view variable only carries each found view into its cast and is reused for the next id.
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
   * Sets all eleven fields assigned in bind back to null, in the same order. After this call, any
   * use of them by the fragment meets a null reference until bind runs again.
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
