/*
 * Connects the views of an inflated CustomerSearchFragment layout to its fields for ButterKnife.
 * Each view is looked up by id as required, so a missing id makes findRequiredView fail instead of
 * leaving a null field, and each view is then cast to its field's type. The clear and cancel views
 * also get click listeners that call the fragment's clearSearch and onCancelClicked. unbind nulls
 * the five view fields but leaves the listeners on the views.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

public class CustomerSearchFragment$$ViewBinder<T extends CustomerSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_list, "field '_historyList'");
    target._historyList = (RecyclerView) finder.castView(view, R.id.history_list, "field '_historyList'");
    view = finder.findRequiredView(source, R.id.search_title, "field '_title'");
    target._title = view;
    view = finder.findRequiredView(source, R.id.detail_list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.detail_list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_name, "field '_searchText'");
    target._searchText = (TextView) finder.castView(view, R.id.search_name, "field '_searchText'");
    view = finder.findRequiredView(source, R.id.clear_search, "field '_clearSearch' and method 'clearSearch'");
    target._clearSearch = (ImageView) finder.castView(view, R.id.clear_search, "field '_clearSearch'");
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a quick
    // double tap calls clearSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clearSearch();
      }
    });
    // The cancel view only gets a click handler and no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._historyList = null;
    target._title = null;
    target._compoundedRecyclerView = null;
    target._searchText = null;
    target._clearSearch = null;
  }
}
