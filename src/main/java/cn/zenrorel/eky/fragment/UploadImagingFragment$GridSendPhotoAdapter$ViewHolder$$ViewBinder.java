/*
 * Binds one grid cell of the imaging_thumb layout to a ViewHolder: the thumbnail, the type icon
 * and text, the overlay, action, wrapper and type-wrapper views, and the progress bar. The retry
 * view is looked up only to attach its click, which calls onRetryClicked; no field keeps it. Views
 * typed as plain View are assigned directly without castView, because no narrowing is needed.
 * unbind nulls every view field the holder stores but leaves the retry listener on its view.
 * Binding fails at once if the cell layout lacks any of these ids.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CircleView;
import cn.zenrorel.eky.R;

public class UploadImagingFragment$GridSendPhotoAdapter$ViewHolder$$ViewBinder<T extends UploadImagingFragment.GridSendPhotoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup reuses the same local view variable, so every field must be assigned before the
    // next findRequiredView call.
    view = finder.findRequiredView(source, R.id.image, "field '_image'");
    target._image = (ImageView) finder.castView(view, R.id.image, "field '_image'"); 
    view = finder.findRequiredView(source, R.id.type_icon, "field '_typeIcon'");
    target._typeIcon = (CircleView) finder.castView(view, R.id.type_icon, "field '_typeIcon'"); 
    view = finder.findRequiredView(source, R.id.type, "field '_typeText'");
    target._typeText = (TextView) finder.castView(view, R.id.type, "field '_typeText'"); 
    view = finder.findRequiredView(source, R.id.overlay, "field '_overlay'");
    // The overlay, actions, wrap and type-wrap fields are typed View, so the found view is stored
    // as is.
    target._overlay = view; 
    view = finder.findRequiredView(source, R.id.actions, "field '_actions'");
    target._actions = view; 
    view = finder.findRequiredView(source, R.id.wrap, "field '_wrap'");
    target._wrap = view; 
    view = finder.findRequiredView(source, R.id.type_wrap, "field '_typeWrap'");
    target._typeWrap = view; 
    view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
    target._progress = (ProgressBar) finder.castView(view, R.id.progress, "field '_progress'"); 
    // The description names only the method, because the retry view has no field of its own.
    view = finder.findRequiredView(source, R.id.retry, "method 'onRetryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._image = null;
    target._typeIcon = null;
    target._typeText = null;
    target._overlay = null;
    target._actions = null;
    target._wrap = null;
    target._typeWrap = null;
    target._progress = null;
  }
}
