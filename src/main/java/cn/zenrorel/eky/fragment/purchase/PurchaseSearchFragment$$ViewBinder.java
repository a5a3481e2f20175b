/*
 * Uses ButterKnife's finder to fill the fragment's list, search field and clear-button fields from
 * the given view. It also routes debounced clicks on the clear button and the cancel button to
 * clearSearch and onCancelClicked.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PurchaseSearchFragment$$ViewBinder<T extends PurchaseSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._compoundedLoadRecyclerView = finder.castView((View) finder.findRequiredView(source,R.id.detail_list, "field '_compoundedLoadRecyclerView'"), R.id.detail_list, "field '_compoundedLoadRecyclerView'");
    target._searchText = finder.castView((View) finder.findRequiredView(source,R.id.search_name, "field '_searchText'"), R.id.search_name, "field '_searchText'");
    // One lookup serves both the field and the click listener for the clear button, and a missing
    // required view fails the bind.
    View view = (View) finder.findRequiredView(source,R.id.clear_search, "field '_clearSearch' and method 'clearSearch'");
    target._clearSearch = finder.castView(view, R.id.clear_search, "field '_clearSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearSearch();
      }
    });

    // The cancel button gets a click handler but no field.
    view = (View) finder.findRequiredView(source,R.id.cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });

  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target._compoundedLoadRecyclerView = null;
    target._searchText = null;
    target._clearSearch = null;
  }
}
