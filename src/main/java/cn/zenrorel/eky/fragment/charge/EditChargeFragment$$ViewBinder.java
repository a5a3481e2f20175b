/*
 * Wires the views of the fragment's charge-editing layout into EditChargeFragment's fields and
 * click handlers through ButterKnife. bind looks up each id under source, casts it to the field's
 * declared type where needed and stores it on target. The two wrapper views also get debounced
 * click listeners that call the fragment's focus-and-keyboard handlers. unbind clears every field
 * that bind set, so the fragment stops holding the views.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class EditChargeFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.charge.EditChargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every one of
    // these views must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.total_discount, "field '_totalDiscount'");
    target._totalDiscount = finder.castView(view, R.id.total_discount, "field '_totalDiscount'");
    view = finder.findRequiredView(source, R.id.total_discount_price, "field '_totalDiscountPrice'");
    target._totalDiscountPrice = finder.castView(view, R.id.total_discount_price, "field '_totalDiscountPrice'");
    view = finder.findRequiredView(source, R.id.request_edit, "field '_requestEdit'");
    target._requestEdit = finder.castView(view, R.id.request_edit, "field '_requestEdit'");
    view = finder.findRequiredView(source, R.id.total_discount_wrap, "field '_totalDiscountWrap' and method 'onTotalDiscountWrapClicked'");
    target._totalDiscountWrap = view;
    // The listener captures target, so clicks reach the fragment instance passed to this bind
    // call; rapid repeat clicks are filtered by the debouncing base class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotalDiscountWrapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.total_discount_price_wrap, "field '_totalDiscountPriceWrap' and method 'onTotalDiscountPriceWrapClicked'");
    target._totalDiscountPriceWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotalDiscountPriceWrapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_warp, "field '_buttonWarp'");
    target._buttonWarp = view;
    view = finder.findRequiredView(source, R.id.buttom_line, "field '_buttomLine'");
    target._buttomLine = view;
    view = finder.findRequiredView(source, R.id.recycler, "field '_recyclerView'");
    target._recyclerView = finder.castView(view, R.id.recycler, "field '_recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._totalDiscount = null;
    target._totalDiscountPrice = null;
    target._requestEdit = null;
    target._totalDiscountWrap = null;
    target._totalDiscountPriceWrap = null;
    target._buttonWarp = null;
    target._buttomLine = null;
    target._recyclerView = null;
  }
}
