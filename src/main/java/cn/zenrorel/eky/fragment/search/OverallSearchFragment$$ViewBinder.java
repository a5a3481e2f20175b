/*
 * Binds the search screen's views to OverallSearchFragment's fields and wires its clear and cancel
 * buttons. bind finds each view by id, and ButterKnife throws if a required view is absent. It
 * casts each view to its field type and attaches debounced click listeners that call clearSearch
 * and onCancelClicked. unbind sets the same fields back to null, so the fragment drops its
 * references to the views.
 */
package cn.zenrorel.eky.fragment.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class OverallSearchFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.search.OverallSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.view_pager, "field '_viewPager'");
    view = finder.findRequiredView(source, R.id.search_name, "field '_searchText'");
    target._searchText = finder.castView(view, R.id.search_name, "field '_searchText'");
    // One lookup serves both the _clearSearch field and the clearSearch click method.
    view = finder.findRequiredView(source, R.id.clear_search, "field '_clearSearch' and method 'clearSearch'");
    target._clearSearch = finder.castView(view, R.id.clear_search, "field '_clearSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_search, "field '_llSearch'");
    target._llSearch = view;
    // The cancel view only gets a listener and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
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
    target._searchText = null;
    target._clearSearch = null;
    target._llSearch = null;
  }
}
