/*
 * Finds the image and progress views by id in the given source and assigns them to the fragment's
 * fields, failing when either is missing.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.R;

import uk.co.senab.photoview.PhotoView;

public class ProfileHeaderImageFragment$$ViewBinder<T extends ProfileHeaderImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field '_image'");
    target._image = (PhotoView) finder.castView(view, R.id.image, "field '_image'");
    view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
    target._progress = (DelayedProgressBar) finder.castView(view, R.id.progress, "field '_progress'");
  }

  /**
   * Clearing both fields drops the fragment's hold on views that are no longer in use.
   */
  @Override public void unbind(T target) {
    target._image = null;
    target._progress = null;
  }
}
