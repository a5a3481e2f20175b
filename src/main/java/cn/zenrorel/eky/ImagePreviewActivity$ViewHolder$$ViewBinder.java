/*
 * Binds the thumbnail, zoomable image and progress views of one pager page onto a ViewHolder, and
 * routes thumbnail clicks to onThumbClicked through a debouncing listener; unbind clears the three
 * fields.
 */
package cn.zenrorel.eky;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ImagePreviewActivity$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.ImagePreviewActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is the page view inflated in the holder's constructor, so these ids are looked up
    // within that one page.
    view = finder.findRequiredView(source, R.id.thumb, "field '_thumb' and method 'onThumbClicked'");
    target._thumb = finder.castView(view, R.id.thumb, "field '_thumb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onThumbClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image, "field '_image'");
    target._image = finder.castView(view, R.id.image, "field '_image'");
    view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
    target._progress = finder.castView(view, R.id.progress, "field '_progress'");
  }

  @Override public void unbind(T target) {
    target._thumb = null;
    target._image = null;
    target._progress = null;
  }
}
