/*
 * Connects SouceTypeSearchFragment to its layout. bind looks up the tab layout, view pager, search
 * container, search box and clear button and stores them in the fragment's fields. It then
 * attaches debounced click listeners, so the clear button calls clearSearch and the cancel button
 * calls onCancelClicked. Every lookup uses findRequiredView with a description naming the field or
 * method, which appears in the error when a view is absent. unbind nulls the five stored fields.
 * The cancel view is never stored, so there is nothing to clear for it.
 */
package cn.zenrorel.eky.fragment.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class SouceTypeSearchFragment$$ViewBinder<T extends SouceTypeSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'"), R.id.tabLayout, "field '_tabLayout'");
    target._viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'"), R.id.view_pager, "field '_viewPager'");
    target.ll_search = (View) finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target._searchText = finder.castView((View) finder.findRequiredView(source, R.id.search_name, "field '_searchText'"), R.id.search_name, "field '_searchText'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.clear_search, "field '_clearSearch' and method 'clearSearch'");
    target._clearSearch = finder.castView(view, R.id.clear_search, "field '_clearSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._tabLayout = null;
    target._viewPager = null;
    target.ll_search = null;
    target._searchText = null;
    target._clearSearch = null;
  }
}
