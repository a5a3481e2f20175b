/*
 * Connects the views of the source-type search screen to fields of its fragment, and disconnects
 * them again. bind looks up each required view by id and casts it into the target's field. It also
 * attaches debounced click listeners that forward to clearSearch and onCancelClicked. unbind sets
 * the same five fields back to null.
 */
package cn.zenrorel.eky.fragment.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

import com.google.android.material.tabs.TabLayout;

public class SouceTypeSearchV2Fragment$$ViewBinder<T extends SouceTypeSearchV2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what findRequiredView puts in its error when the id is missing
    // from the inflated layout.
    view = finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    // ll_search needs no cast because the field is declared as a plain View.
    target.ll_search = view;
    view = finder.findRequiredView(source, R.id.search_name, "field '_searchText'");
    target._searchText = finder.castView(view, R.id.search_name, "field '_searchText'");
    view = finder.findRequiredView(source, R.id.clear_search, "field '_clearSearch' and method 'clearSearch'");
    target._clearSearch = finder.castView(view, R.id.clear_search, "field '_clearSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.label_items, "field '_labelItems'");
    target._labelItems = finder.castView(view, R.id.label_items, "field '_labelItems'");
    // The cancel view is used only for its click listener and is never stored, so unbind has
    // nothing to clear for it.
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
    target.ll_search = null;
    target._searchText = null;
    target._clearSearch = null;
    target._labelItems = null;
  }
}
