/*
 * Binds the three views of one image-grid cell to a VHImaging holder: the image, whose click calls
 * onImageClicked; the description icon; and the add tile, whose click calls onAddClicked. The
 * adapter binds a new holder for each cell it inflates. unbind nulls the three fields but leaves
 * the listeners on the views.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class IdentityEditFragment$VHImaging$$ViewBinder<T extends IdentityEditFragment.VHImaging> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field '_image' and method 'onImageClicked'");
    target._image = finder.castView(view, R.id.image, "field '_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_desc, "field '_icDesc'");
    target._icDesc = finder.castView(view, R.id.ic_desc, "field '_icDesc'");
    view = finder.findRequiredView(source, R.id.type_wrap, "field '_icAddView' and method 'onAddClicked'");
    target._icAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._image = null;
    target._icDesc = null;
    target._icAddView = null;
  }
}
