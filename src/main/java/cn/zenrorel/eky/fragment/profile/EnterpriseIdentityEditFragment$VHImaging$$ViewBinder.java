/*
 * Wires one grid cell's views into a VHImaging holder. The thumbnail is stored and opens the image
 * viewer when tapped, the description badge is only stored, and the add tile is stored and starts
 * the add-image chooser. unbind clears the three fields again.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class EnterpriseIdentityEditFragment$VHImaging$$ViewBinder<T extends EnterpriseIdentityEditFragment.VHImaging> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field '_image' and method 'onImageClicked'");
    target._image = finder.castView(view, R.id.image, "field '_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    target._icDesc = finder.castView(finder.findRequiredView(source, R.id.ic_desc, "field '_icDesc'"), R.id.ic_desc, "field '_icDesc'");
    // The add tile is stored as a plain View with no cast, because the holder only toggles its
    // visibility.
    view = finder.findRequiredView(source, R.id.type_wrap, "field '_icAddView' and method 'onAddClicked'");
    target._icAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
