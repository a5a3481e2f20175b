/*
 * Connects ImagingListFragment to its inflated layout. bind finds the list, the category pager and
 * the selection label by id, casts each to its field type, and sends debounced clicks on the label
 * to onSelectClick. unbind nulls those three fields so the fragment keeps no views after teardown.
 * findRequiredView fails at bind time if an id is missing, and the quoted text names the field.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ImagingListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.ImagingListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_list'");
    target._list = finder.castView(view, R.id.list, "field '_list'");
    view = finder.findRequiredView(source, R.id.imgChoose, "field '_imagChoosePager'");
    target._imagChoosePager = finder.castView(view, R.id.imgChoose, "field '_imagChoosePager'");
    view = finder.findRequiredView(source, R.id.selection, "field '_selection' and method 'onSelectClick'");
    target._selection = finder.castView(view, R.id.selection, "field '_selection'");
    // One view is both the field and the click source, so the listener goes on the view just
    // stored in _selection.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSelectClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target._list = null;
    target._imagChoosePager = null;
    target._selection = null;
  }
}
