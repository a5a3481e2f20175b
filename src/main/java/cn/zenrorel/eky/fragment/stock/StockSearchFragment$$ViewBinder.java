/*
 * Connects StockSearchFragment's fields to views in its inflated layout and wires two clicks to
 * its methods through ButterKnife's debouncing listener: the clear_search view calls clearSearch
 * and the cancel view calls onCancelClicked. findRequiredView fails when an id is absent, so every
 * listed id must exist in the layout. unbind nulls the five view fields but leaves the click
 * listeners on their views.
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

public class StockSearchFragment$$ViewBinder<T extends StockSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._historyList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.history_list, "field '_historyList'"), R.id.history_list, "field '_historyList'");
    target._title = (View) finder.findRequiredView(source, R.id.search_title, "field '_title'");
    target._compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.detail_list, "field '_compoundedLoadRecyclerView'"), R.id.detail_list, "field '_compoundedLoadRecyclerView'");
    target._searchText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_name, "field '_searchText'"), R.id.search_name, "field '_searchText'");
    View view;
    // The clear_search view is looked up once and used both as the _clearSearch field and as the
    // source of the clearSearch click.
    view = (View) finder.findRequiredView(source, R.id.clear_search, "field '_clearSearch' and method 'clearSearch'");
    target._clearSearch = (ImageView) finder.castView(view, R.id.clear_search, "field '_clearSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    // cancel has no field in the fragment, so its view is only used to attach the click.
    view = (View) finder.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
