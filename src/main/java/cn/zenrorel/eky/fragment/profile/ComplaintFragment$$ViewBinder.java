/*
 * Wires the submit button of ComplaintFragment's layout to onViewClicked through a debouncing
 * listener that ignores rapid repeat taps; the button is required, so a layout without R.id.submit
 * fails at bind, and unbind clears nothing since no field is stored.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ComplaintFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.ComplaintFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onViewClicked();
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
