/*
 * Binds the header fragment's image view and progress bar by id, failing through findRequiredView
 * when either is missing from the layout; unbind sets both fields back to null.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CustomerProfileHeaderImageFragment$$ViewBinder<T extends CustomerProfileHeaderImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._image = finder.castView((View) finder.findRequiredView(source, R.id.image, "field '_image'"), R.id.image, "field '_image'");
    target._progress = finder.castView((View) finder.findRequiredView(source, R.id.progress, "field '_progress'"), R.id.progress, "field '_progress'");
  }

  @Override public void unbind(T target) {
    target._image = null;
    target._progress = null;
  }
}
