/*
 * Wires the purchase list fragment to its layout. bind looks up eight required views by id, casts
 * each to its declared field type and stores it on the target. It then attaches debounced click
 * listeners to the office and type wrappers, which call the fragment's two selection handlers. The
 * fragment runs ButterKnife.bind from onViewCreated, which reaches this bind. unbind clears only
 * the eight view fields.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PurchaseListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.purchase.PurchaseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the source
    // view, so every id looked up here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.list_view, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = finder.castView(view, R.id.list_view, "field '_compoundedLoadRecyclerView'");
    view = finder.findRequiredView(source, R.id.tags_choice, "field '_imagChoosePager'");
    target._imagChoosePager = finder.castView(view, R.id.tags_choice, "field '_imagChoosePager'");
    view = finder.findRequiredView(source, R.id.office_name, "field '_officeName'");
    target._officeName = finder.castView(view, R.id.office_name, "field '_officeName'");
    view = finder.findRequiredView(source, R.id.order_type, "field '_orderType'");
    target._orderType = finder.castView(view, R.id.order_type, "field '_orderType'");
    view = finder.findRequiredView(source, R.id.total_amount, "field '_totalAmount'");
    target._totalAmount = finder.castView(view, R.id.total_amount, "field '_totalAmount'");
    view = finder.findRequiredView(source, R.id.order_amount, "field '_orderAmount'");
    target._orderAmount = finder.castView(view, R.id.order_amount, "field '_orderAmount'");
    view = finder.findRequiredView(source, R.id.freight_amount, "field '_freightAmount'");
    target._freightAmount = finder.castView(view, R.id.freight_amount, "field '_freightAmount'");
    view = finder.findRequiredView(source, R.id.order_discount, "field '_orderDiscount'");
    target._orderDiscount = finder.castView(view, R.id.order_discount, "field '_orderDiscount'");
    view = finder.findRequiredView(source, R.id.office_wrap, "method 'onOfficeNameWrapClicked'");
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not open
    // the office chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOfficeNameWrapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.type_wrap, "method 'onTypeWrapClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTypeWrapClicked();
      }
    });
  }

  /**
   * The click listeners stay attached to their views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target._compoundedLoadRecyclerView = null;
    target._imagChoosePager = null;
    target._officeName = null;
    target._orderType = null;
    target._totalAmount = null;
    target._orderAmount = null;
    target._freightAmount = null;
    target._orderDiscount = null;
  }
}
