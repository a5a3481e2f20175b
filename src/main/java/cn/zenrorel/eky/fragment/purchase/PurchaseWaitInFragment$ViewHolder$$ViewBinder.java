/*
 * Binds one order row of the fragment's list by looking up each required view by id and casting it
 * onto the matching holder field. A missing id fails with a message that names the field. The
 * stock-in view also gets a click listener that calls the holder's stockIn method. unbind nulls
 * every field that bind set.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;

public class PurchaseWaitInFragment$ViewHolder$$ViewBinder<T extends PurchaseWaitInFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
    // This one lookup serves both the field and the click handler, which is why its message names
    // both of them.
    view = finder.findRequiredView(source, R.id.stock_in, "field '_stockIn' and method 'stockIn'");
    target._stockIn = finder.castView(view, R.id.stock_in, "field '_stockIn'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until the current one has been
    // handled, so a rapid double tap does not start the stock-in flow twice.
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
