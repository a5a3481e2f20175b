/*
 * Wires each view of one thumbnail cell to its VHImaging holder and routes three debounced clicks.
 * The image goes to onImageClicked with the clicked view, cancel goes to onCancelClicked, and
 * retry goes to onRetryClicked. Typed widgets are cast to their field types, while plain
 * containers are stored as View with no cast. unbind nulls the nine fields but leaves the
 * listeners attached to the views.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ImagingListFragment$VHImaging$$ViewBinder<T extends cn.zenrorel.eky.fragment.ImagingListFragment.VHImaging> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field '_image' and method 'onImageClicked'");
    target._image = finder.castView(view, R.id.image, "field '_image'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The tapped view is passed on, and onImageClicked forwards it to the preview intent
          // builder.
          target.onImageClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.type_icon, "field '_typeIcon'");
    target._typeIcon = finder.castView(view, R.id.type_icon, "field '_typeIcon'");
    view = finder.findRequiredView(source, R.id.type_wrap, "field '_typeWrap'");
    // The field is declared as View, so no cast is needed for it.
    target._typeWrap = view;
    view = finder.findRequiredView(source, R.id.type, "field '_typeText'");
    target._typeText = finder.castView(view, R.id.type, "field '_typeText'");
    view = finder.findRequiredView(source, R.id.overlay, "field '_overlay'");
    target._overlay = view;
    view = finder.findRequiredView(source, R.id.actions, "field '_actions'");
    target._actions = view;
    view = finder.findRequiredView(source, R.id.wrap, "field '_wrap'");
    target._wrap = view;
    view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
    target._progress = finder.castView(view, R.id.progress, "field '_progress'");
    view = finder.findRequiredView(source, R.id.select, "field '_select'");
    target._select = finder.castView(view, R.id.select, "field '_select'");
    // Cancel and retry only take clicks, and their views are not kept in fields, which is why
    // unbind leaves them alone.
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

  @Override public void unbind(T target) {
    target._image = null;
    target._typeIcon = null;
    target._typeWrap = null;
    target._typeText = null;
    target._overlay = null;
    target._actions = null;
    target._wrap = null;
    target._progress = null;
    target._select = null;
  }
}
