/*
 * Binds an operation-screen waybill holder. bind fills five fields from the row layout and routes
 * taps on the stock-in view to stockIn, and unbind clears exactly those five fields.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PurchaseOperationFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.purchase.PurchaseOperationFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target._company = finder.castView((View) finder.findRequiredView(source, R.id.company, "field '_company'"), R.id.company, "field '_company'");
    target._wayBillNo = finder.castView((View) finder.findRequiredView(source, R.id.wayBillNo, "field '_wayBillNo'"), R.id.wayBillNo, "field '_wayBillNo'");
    target._status = finder.castView((View) finder.findRequiredView(source, R.id.status, "field '_status'"), R.id.status, "field '_status'");
    target._customListView = finder.castView((View) finder.findRequiredView(source, R.id.custom_list_view, "field '_customListView'"), R.id.custom_list_view, "field '_customListView'");
    // _inWrap is declared as a plain View, so it is stored without a cast; the holder only toggles
    // its visibility.
    target._inWrap = (View) finder.findRequiredView(source, R.id.in_wrap, "field '_inWrap'");
    // The stock-in view is used only as a click source and is not kept in a field. Its listener
    // runs stockIn on the holder, which acts on whichever bill was bound last.
    view = (View) finder.findRequiredView(source, R.id.stock_in, "method 'stockIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stockIn();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._company = null;
    target._wayBillNo = null;
    target._status = null;
    target._customListView = null;
    target._inWrap = null;
  }
}
