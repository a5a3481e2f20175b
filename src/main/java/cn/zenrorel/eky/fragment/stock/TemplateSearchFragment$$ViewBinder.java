/*
 * Binds the search fragment's views from its layout by id. bind looks up each required view, casts
 * it into the matching field, and attaches debounced click listeners that call clearSearch and
 * onCancelClicked. unbind nulls the same fields so the fragment no longer holds them.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;

public class TemplateSearchFragment$$ViewBinder<T extends TemplateSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_list, "field '_historyList'");
    target._historyList = finder.castView(view, R.id.history_list, "field '_historyList'");
    view = finder.findRequiredView(source, R.id.search_title, "field '_title'");
    // _title is declared as a plain View, so the found view is stored without a cast.
    target._title = view;
    view = finder.findRequiredView(source, R.id.detail_list, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = finder.castView(view, R.id.detail_list, "field '_compoundedLoadRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_name, "field '_searchText'");
    target._searchText = finder.castView(view, R.id.search_name, "field '_searchText'");
    // The clear-search view is both a field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.clear_search, "field '_clearSearch' and method 'clearSearch'");
    target._clearSearch = finder.castView(view, R.id.clear_search, "field '_clearSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearSearch();
      }
    });
    // The cancel button has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._historyList = null;
    target._title = null;
    target._compoundedLoadRecyclerView = null;
    target._searchText = null;
    target._clearSearch = null;
  }
}
