/*
 * Binds a sticky-header holder. It stores the label TextView and sends clicks on the add view to
 * onAddClicked. unbind clears only the label, because the add view is not kept in any field.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ImagingListPickFragment$SHHeader$$ViewBinder<T extends ImagingListPickFragment.SHHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field '_label'");
    target._label = finder.castView(view, R.id.label, "field '_label'");
    view = finder.findRequiredView(source, R.id.add, "method 'onAddClicked'");
    // The debouncing listener swallows a click that comes too soon after the previous one.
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
