/*
 * Binds IdentityDemonFragment's image and progress fields from the given source; findRequiredView
 * fails if either id is missing. unbind clears both fields so the views are no longer held.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class IdentityDemonFragment$$ViewBinder<T extends IdentityDemonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field '_image'");
    target._image = finder.castView(view, R.id.image, "field '_image'");
    view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
    target._progress = finder.castView(view, R.id.progress, "field '_progress'");
  }

  @Override public void unbind(T target) {
    target._image = null;
    target._progress = null;
  }
}
