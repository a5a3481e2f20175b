/*
 * Binds the post list fragment's recycler container, search trigger, search box, search field and
 * clear button to views by id, and wires their events to the fragment's handlers. The trigger and
 * clear views forward clicks to onStartSearch and onClearSearch. Every text change in the search
 * field reaches onSearchTextChanged. Each lookup goes through findRequiredView, so a missing id
 * fails binding. unbind nulls all five view fields.
 */
package cn.zenrorel.eky.fragment.web;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

public class StudyPostListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.web.StudyPostListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target._compoundCompoundedRecyclerView = (CompoundedRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field '_compoundCompoundedRecyclerView'"), R.id.list, "field '_compoundCompoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.start_search, "field '_startSerach' and method 'onStartSearch'");
    target._startSerach = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not start the opening animation twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onStartSearch();
      }
    });
    target._searchBox = finder.findRequiredView(source, R.id.search_box, "field '_searchBox'");
    view = finder.findRequiredView(source, R.id.search_field, "field '_searchField' and method 'onSearchTextChanged'");
    // The same view is cast to EditText for the field and then used as a TextView for the watcher,
    // which works because EditText extends TextView.
    target._searchField = (EditText) finder.castView(view, R.id.search_field, "field '_searchField'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void afterTextChanged(
          Editable p0
        ) {
        }
        @Override public void beforeTextChanged(
          CharSequence p0, int p1, int p2, int p3
        ) {
        }
        @Override public void onTextChanged(
          CharSequence p0, int p1, int p2, int p3
        ) {
          // Only onTextChanged forwards the text; the other two callbacks are left empty, so the
          // fragment receives the full current text after each edit.
          target.onSearchTextChanged(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.clear_search, "field '_clearSearch' and method 'onClearSearch'");
    target._clearSearch = view;
    // Also debounced, so one tap runs one closing animation.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClearSearch();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every bound view so the fragment holds none after its view is destroyed.
    target._compoundCompoundedRecyclerView = null;
    target._startSerach = null;
    target._searchBox = null;
    target._searchField = null;
    target._clearSearch = null;
  }
}
