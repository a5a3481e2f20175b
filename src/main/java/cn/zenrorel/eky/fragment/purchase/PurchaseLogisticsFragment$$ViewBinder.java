/*
 * Wires a PurchaseLogisticsFragment to its layout: bind stores the list and the stock-in button in
 * the fragment's fields and routes button clicks to onStockInClicked, and unbind clears those two
 * fields.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PurchaseLogisticsFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.purchase.PurchaseLogisticsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target._recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler, "field '_recyclerView'"), R.id.recycler, "field '_recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.button_warp, "field '_buttonWarp' and method 'onStockInClicked'");
    target._buttonWarp = view;
    // Clicks go through a debouncing listener, so a rapid second tap is dropped instead of
    // starting a second stock-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStockInClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._recyclerView = null;
    target._buttonWarp = null;
  }
}
