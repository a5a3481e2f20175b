/*
 * Binds IdentityImageFragment's _viewPager from the given source, failing if the id is missing;
 * unbind clears the field.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class IdentityImageFragment$$ViewBinder<T extends IdentityImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.viewPager, "field '_viewPager'");
  }

  @Override public void unbind(T target) {
    target._viewPager = null;
  }
}
