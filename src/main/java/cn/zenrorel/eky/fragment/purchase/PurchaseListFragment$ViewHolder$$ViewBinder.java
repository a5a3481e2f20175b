/*
 * Binds one purchase-order row. bind fetches eight required views from the row layout into the
 * holder's fields, and the stock-in view also gets a debounced listener that calls the holder's
 * stockIn. The holder constructor runs ButterKnife.bind on its itemView, so each holder is bound
 * once and then reused across recycled rows. unbind clears the eight fields.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PurchaseListFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.purchase.PurchaseListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_name, "field '_orderName'");
    target._orderName = finder.castView(view, R.id.order_name, "field '_orderName'");
    view = finder.findRequiredView(source, R.id.status_name, "field '_statusName'");
    target._statusName = finder.castView(view, R.id.status_name, "field '_statusName'");
    view = finder.findRequiredView(source, R.id.count, "field '_count'");
    target._count = finder.castView(view, R.id.count, "field '_count'");
    view = finder.findRequiredView(source, R.id.price, "field '_price'");
    target._price = finder.castView(view, R.id.price, "field '_price'");
    view = finder.findRequiredView(source, R.id.freight, "field '_freight'");
    target._freight = finder.castView(view, R.id.freight, "field '_freight'");
    view = finder.findRequiredView(source, R.id.order_number, "field '_orderNumber'");
    target._orderNumber = finder.castView(view, R.id.order_number, "field '_orderNumber'");
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.stock_in, "field '_stockIn' and method 'stockIn'");
    target._stockIn = finder.castView(view, R.id.stock_in, "field '_stockIn'");
    // stockIn reads the holder's current order when the click happens, so the listener needs no
    // update when the row is rebound to another order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.stockIn();
      }
    });
    view = finder.findRequiredView(source, R.id.custom_list_view, "field '_customListView'");
    target._customListView = finder.castView(view, R.id.custom_list_view, "field '_customListView'");
  }

  @Override public void unbind(T target) {
    target._orderName = null;
    target._statusName = null;
    target._count = null;
    target._price = null;
    target._freight = null;
    target._orderNumber = null;
    target._stockIn = null;
    target._customListView = null;
  }
}
