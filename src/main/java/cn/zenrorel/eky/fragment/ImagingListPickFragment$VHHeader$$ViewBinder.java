/*
 * Binds an in-list header holder. It stores the label TextView and sends clicks on the add view to
 * onAddClicked. This only takes effect when ButterKnife.bind is called on a VHHeader; unbind then
 * clears the label.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ImagingListPickFragment$VHHeader$$ViewBinder<T extends ImagingListPickFragment.VHHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field '_label'");
    target._label = finder.castView(view, R.id.label, "field '_label'");
    // The add view is only wired to a listener and is not stored, which is why unbind leaves it
    // alone.
    view = finder.findRequiredView(source, R.id.add, "method 'onAddClicked'");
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
