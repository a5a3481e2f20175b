/*
 * Binds the name label of a university row and sends clicks on the row's wrapping layout to the
 * holder's onItemClicked through a debounced listener, which drops quick repeat taps.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class UniversitySearchFragment$ListHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.UniversitySearchFragment.ListHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    // The click target is the wrapper view, not the name label, so a tap anywhere on the row
    // selects it.
    view = finder.findRequiredView(source, R.id.layout_wrap, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  /**
   * Only the label field is cleared; the listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mName = null;
  }
}
