/*
 * Connects CreateChargeFragment's layout to its fields and click handlers. bind looks up each id
 * in the source with findRequiredView, casts the view to the field's type and stores it on the
 * target. It also gives the next button and the button_warp view debounced listeners that call
 * onNextClicked and onEditClicked. unbind clears every field that bind set, leaving the target
 * holding no views.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CreateChargeFragment$$ViewBinder<T extends CreateChargeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes ButterKnife throw at that
   * id instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.total_count, "field '_totalCount'");
    target._totalCount = finder.castView(view, R.id.total_count, "field '_totalCount'");
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClicked'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one is handled,
    // so a quick double tap calls onNextClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_money_detail, "field 'll_money_detail'");
    // ll_money_detail and _discountWrap are declared as plain View, so they are stored without a
    // cast.
    target.ll_money_detail = view;
    view = finder.findRequiredView(source, R.id.total_price, "field '_totalPrice'");
    target._totalPrice = finder.castView(view, R.id.total_price, "field '_totalPrice'");
    view = finder.findRequiredView(source, R.id.discount_price, "field '_discountPrice'");
    target._discountPrice = finder.castView(view, R.id.discount_price, "field '_discountPrice'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field '_tvDiscount'");
    target._tvDiscount = finder.castView(view, R.id.tv_discount, "field '_tvDiscount'");
    view = finder.findRequiredView(source, R.id.catagory_list, "field '_catagoryList'");
    target._catagoryList = finder.castView(view, R.id.catagory_list, "field '_catagoryList'");
    view = finder.findRequiredView(source, R.id.child_list, "field '_childList'");
    target._childList = finder.castView(view, R.id.child_list, "field '_childList'");
    view = finder.findRequiredView(source, R.id.discount_wrap, "field '_discountWrap'");
    target._discountWrap = view;
    // button_warp gets a click handler but no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.button_warp, "method 'onEditClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._totalCount = null;
    target.next = null;
    target.ll_money_detail = null;
    target._totalPrice = null;
    target._discountPrice = null;
    target._tvDiscount = null;
    target._catagoryList = null;
    target._childList = null;
    target._discountWrap = null;
  }
}
