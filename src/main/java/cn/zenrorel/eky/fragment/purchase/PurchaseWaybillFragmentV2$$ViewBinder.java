/*
 * Attaches the fragment's underscore view fields to views found in the source by resource id. A
 * click on the in-store view goes through a debouncing listener to onStockInClicked. unbind clears
 * the same five fields, so the fragment keeps no view references afterwards. bind has to run
 * before any of those fields are read.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PurchaseWaybillFragmentV2$$ViewBinder<T extends PurchaseWaybillFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler, "field '_recyclerView'"), R.id.recycler, "field '_recyclerView'");
    target._buttonWarp = (View) finder.findRequiredView(source, R.id.button_warp, "field '_buttonWarp'");
    target._logisticsWrap = (View) finder.findRequiredView(source, R.id.logistics_wrap, "field '_logisticsWrap'");
    target._orderNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_number, "field '_orderNumber'"), R.id.order_number, "field '_orderNumber'");
    View view;
    // The in-store view is looked up once and then used for both the field cast and the click
    // listener, so both refer to the same view.
    view = (View) finder.findRequiredView(source, R.id.in_store, "field '_inStore' and method 'onStockInClicked'");
    target._inStore = (TextView) finder.castView(view, R.id.in_store, "field '_inStore'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap starts
    // onStockInClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStockInClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // These are the five fields that bind sets; the listener on the in-store view is left in
    // place.
    target._recyclerView = null;
    target._buttonWarp = null;
    target._logisticsWrap = null;
    target._orderNumber = null;
    target._inStore = null;
  }
}
