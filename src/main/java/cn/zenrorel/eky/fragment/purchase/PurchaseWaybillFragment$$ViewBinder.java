/*
 * Connects the waybill fragment's four view fields to views in its inflated layout and wires two
 * click handlers. bind looks up each id in source through the finder. Where the field type is
 * narrower than View, it casts the result. It installs debounced click listeners that forward to
 * onStockInClicked and onOrderWrapClicked on the target. unbind nulls the same four fields so the
 * fragment stops holding those views.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PurchaseWaybillFragment$$ViewBinder<T extends PurchaseWaybillFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, and the description string
    // names the member that needed it.
    view = finder.findRequiredView(source, R.id.recycler, "field '_recyclerView'");
    target._recyclerView = finder.castView(view, R.id.recycler, "field '_recyclerView'");
    view = finder.findRequiredView(source, R.id.button_warp, "field '_buttonWarp' and method 'onStockInClicked'");
    // This field is typed View, so no cast is needed before storing it.
    target._buttonWarp = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so the handler runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStockInClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.logistics_wrap, "field '_logisticsWrap' and method 'onOrderWrapClicked'");
    target._logisticsWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOrderWrapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.order_number, "field '_orderNumber'");
    target._orderNumber = finder.castView(view, R.id.order_number, "field '_orderNumber'");
  }

  @Override public void unbind(T target) {
    target._recyclerView = null;
    target._buttonWarp = null;
    target._logisticsWrap = null;
    target._orderNumber = null;
  }
}
