/*
 * Looks up five views of the fragment by id, stores them in its fields and wires their listeners.
 * Debounced clicks on the start-search and clear-search views call onStartSearch and
 * onClearSearch, and each text change in the search field calls onSearchTextChanged.
 * findRequiredView fails when a view is missing, so the layout must contain all five ids. unbind
 * nulls the fields so the fragment keeps no view references after its views are gone.
 */
package cn.zenrorel.eky.fragment.study;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class StudyPostListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.study.StudyPostListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.zenrorel.eky.R.id.list, "field '_compoundCompoundedRecyclerView'");
    target._compoundCompoundedRecyclerView = finder.castView(view, cn.zenrorel.eky.R.id.list, "field '_compoundCompoundedRecyclerView'");
    view = finder.findRequiredView(source, cn.zenrorel.eky.R.id.start_search, "field '_startSerach' and method 'onStartSearch'");
    target._startSerach = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap starts the slide animation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onStartSearch();
      }
    });
    view = finder.findRequiredView(source, cn.zenrorel.eky.R.id.search_box, "field '_searchBox'");
    target._searchBox = view;
    view = finder.findRequiredView(source, cn.zenrorel.eky.R.id.search_field, "field '_searchField' and method 'onSearchTextChanged'");
    target._searchField = finder.castView(view, cn.zenrorel.eky.R.id.search_field, "field '_searchField'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
        target.onSearchTextChanged(p0);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, cn.zenrorel.eky.R.id.clear_search, "field '_clearSearch' and method 'onClearSearch'");
    target._clearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClearSearch();
      }
    });
  }

  /**
   * Only the fragment's references are cleared here; the listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target._compoundCompoundedRecyclerView = null;
    target._startSerach = null;
    target._searchBox = null;
    target._searchField = null;
    target._clearSearch = null;
  }
}
