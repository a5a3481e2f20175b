/*
 * Binds the in-list header holder the same way as the sticky header: _label comes from the label
 * id, and a debounced click on the add view calls onAddClicked. Both lookups fail if the holder's
 * view lacks either id, and unbind clears only _label.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ImagingListFragment$VHHeader$$ViewBinder<T extends cn.zenrorel.eky.fragment.ImagingListFragment.VHHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field '_label'");
    target._label = finder.castView(view, R.id.label, "field '_label'");
    view = finder.findRequiredView(source, R.id.add, "method 'onAddClicked'");
    // The debouncing listener keeps a quick double tap from calling onAddClicked twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target._label = null;
  }
}
