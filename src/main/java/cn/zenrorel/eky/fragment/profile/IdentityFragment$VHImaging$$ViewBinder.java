/*
 * Binds the views of one photo grid cell into a VHImaging holder and clears them again. The image
 * view also gets a click listener that forwards taps to onImageClicked, and the type_wrap id fills
 * _icAddView as a plain View.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class IdentityFragment$VHImaging$$ViewBinder<T extends IdentityFragment.VHImaging> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field '_image' and method 'onImageClicked'");
    target._image = finder.<ImageView>castView(view, R.id.image, "field '_image'");
    // DebouncingOnClickListener ignores a click that closely follows another, so a quick double
    // tap opens the image screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_desc, "field '_icDesc'");
    target._icDesc = finder.<ImageView>castView(view, R.id.ic_desc, "field '_icDesc'");
    view = finder.findRequiredView(source, R.id.type_wrap, "field '_icAddView'");
    target._icAddView = view;
  }

  /**
   * The click listener is not removed here. It stays on the view but calls back into a holder
   * whose fields are null.
   */
  @Override public void unbind(T target) {
    target._image = null;
    target._icDesc = null;
    target._icAddView = null;
  }
}
