/*
 * Wires SearchChargeItemFragment's views and click handlers to its inflated layout through
 * ButterKnife's Finder. bind looks up each required view by id in source, stores it in the
 * matching field on the target, and gives three buttons debounced click listeners that call the
 * fragment's handlers. unbind clears the view fields so the fragment holds no reference to a
 * discarded view tree.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class SearchChargeItemFragment$$ViewBinder<T extends SearchChargeItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field in that error; castView uses the same text when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.total_count, "field '_totalCount'");
    target._totalCount = finder.castView(view, R.id.total_count, "field '_totalCount'");
    view = finder.findRequiredView(source, R.id.total_price, "field '_totalPrice'");
    target._totalPrice = finder.castView(view, R.id.total_price, "field '_totalPrice'");
    view = finder.findRequiredView(source, R.id.discount_price, "field '_discountPrice'");
    target._discountPrice = finder.castView(view, R.id.discount_price, "field '_discountPrice'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field '_tvDiscount'");
    target._tvDiscount = finder.castView(view, R.id.tv_discount, "field '_tvDiscount'");
    view = finder.findRequiredView(source, R.id._list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id._list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_name, "field '_searchName'");
    target._searchName = finder.castView(view, R.id.search_name, "field '_searchName'");
    view = finder.findRequiredView(source, R.id.discount_wrap, "field '_discountWrap'");
    // The target field is declared as a plain View, so no cast is needed.
    target._discountWrap = view;
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    // DebouncingOnClickListener ignores repeat clicks until its re-enable has been posted back to
    // the main thread, so a fast double tap pops the back stack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    // The cancel, button_warp and next views only get listeners; no field on the target keeps
    // them.
    view = finder.findRequiredView(source, R.id.button_warp, "method 'onEditClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "method 'onNextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; bind must run again before any of them is used.
    target._totalCount = null;
    target._totalPrice = null;
    target._discountPrice = null;
    target._tvDiscount = null;
    target._compoundedRecyclerView = null;
    target._searchName = null;
    target._discountWrap = null;
  }
}
