/*
 * Fills each order row's text views, stock-in button and product list container from the inflated
 * item view, and sends debounced stock-in clicks to the holder's stockIn. Every lookup is
 * required, so an item layout missing one of these ids fails the bind, and unbind clears the same
 * eight fields.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

@SuppressWarnings("unchecked")
public class PurchaseSearchFragment$ViewHolder$$ViewBinder<T extends PurchaseSearchFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the click listener captures it and calls stockIn on that same holder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._orderName = finder.castView((View) finder.findRequiredView(source,R.id.order_name, "field '_orderName'"), R.id.order_name, "field '_orderName'");
    target._statusName = finder.castView((View) finder.findRequiredView(source,R.id.status_name, "field '_statusName'"), R.id.status_name, "field '_statusName'");
    target._count = finder.castView((View) finder.findRequiredView(source,R.id.count, "field '_count'"), R.id.count, "field '_count'");
    target._price = finder.castView((View) finder.findRequiredView(source,R.id.price, "field '_price'"), R.id.price, "field '_price'");
    target._freight = finder.castView((View) finder.findRequiredView(source,R.id.freight, "field '_freight'"), R.id.freight, "field '_freight'");
    target._orderNumber = finder.castView((View) finder.findRequiredView(source,R.id.order_number, "field '_orderNumber'"), R.id.order_number, "field '_orderNumber'");
    // The stock-in view is found once and used both as the field and as the click target.
    View view = (View) finder.findRequiredView(source,R.id.stock_in, "field '_stockIn' and method 'stockIn'");
    target._stockIn = finder.castView(view, R.id.stock_in, "field '_stockIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stockIn();
      }
    });

    target._customListView = finder.castView((View) finder.findRequiredView(source,R.id.custom_list_view, "field '_customListView'"), R.id.custom_list_view, "field '_customListView'");
  }

  /**
   * Every bound field is nulled, while the stock-in click listener stays attached to its view.
   */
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
