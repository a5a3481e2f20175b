/*
 * Binds an image-cell holder to its layout. It stores nine child views (image, type icon and text,
 * overlay, actions, wrap, progress, select badge, cover) in the holder. It sends taps on the image
 * to onImageClicked, passing the tapped view, and taps on cancel and retry to their handlers.
 * Every id must exist in the cell layout, because each lookup is required.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ImagingListPickFragment$VHImaging$$ViewBinder<T extends ImagingListPickFragment.VHImaging> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view serves both as the _image field and as the click target, so the same lookup feeds
    // both uses.
    view = finder.findRequiredView(source, R.id.image, "field '_image' and method 'onImageClicked'");
    target._image = finder.castView(view, R.id.image, "field '_image'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onImageClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.type_icon, "field '_typeIcon'");
    target._typeIcon = finder.castView(view, R.id.type_icon, "field '_typeIcon'");
    view = finder.findRequiredView(source, R.id.type, "field '_typeText'");
    target._typeText = finder.castView(view, R.id.type, "field '_typeText'");
    view = finder.findRequiredView(source, R.id.overlay, "field '_overlay'");
    // These views are stored as plain View with no cast, because the holder only toggles their
    // visibility.
    target._overlay = view;
    view = finder.findRequiredView(source, R.id.actions, "field '_actions'");
    target._actions = view;
    view = finder.findRequiredView(source, R.id.wrap, "field '_wrap'");
    target._wrap = view;
    view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
    target._progress = finder.castView(view, R.id.progress, "field '_progress'");
    view = finder.findRequiredView(source, R.id.select, "field '_select'");
    target._select = finder.castView(view, R.id.select, "field '_select'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = view;
    // Cancel and retry are wired for clicks only and never stored, so unbind has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.retry, "method 'onRetryClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRetryClicked();
        }
      });
  }

  /**
   * unbind nulls the stored fields but leaves the click listeners attached to their views.
   */
  @Override public void unbind(T target) {
    target._image = null;
    target._typeIcon = null;
    target._typeText = null;
    target._overlay = null;
    target._actions = null;
    target._wrap = null;
    target._progress = null;
    target._select = null;
    target.cover = null;
  }
}
