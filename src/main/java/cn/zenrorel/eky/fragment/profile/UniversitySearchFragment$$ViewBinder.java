/*
 * Binds the search box, the result list and the add button of a UniversitySearchFragment. It hooks
 * the add button and the clear icon to the fragment's handlers with debounced listeners, which
 * ignore rapid repeat taps. Unbind nulls the three fields but leaves the listeners on the views.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class UniversitySearchFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.UniversitySearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_name, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search_name, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.search_list, "field 'mSearchList'");
    target.mSearchList = finder.castView(view, R.id.search_list, "field 'mSearchList'");
    // This view fills a field and also gets a click handler, so it is looked up once and used for
    // both.
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onAddClicked'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    // The clear icon is found only to attach onClearClicked; the fragment keeps no field for it.
    view = finder.findRequiredView(source, R.id.clear_search, "method 'onClearClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearClicked();
      }
    });
  }

  /**
   * Only fields are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mSearch = null;
    target.mSearchList = null;
    target.add = null;
  }
}
