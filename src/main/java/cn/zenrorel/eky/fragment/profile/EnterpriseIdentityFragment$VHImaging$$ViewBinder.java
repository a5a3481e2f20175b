/*
 * Binds a thumbnail holder's image, description icon and add tile from an inflated row, and routes
 * clicks on the image to the holder's onImageClicked; unbind clears the three view fields.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class EnterpriseIdentityFragment$VHImaging$$ViewBinder<T extends EnterpriseIdentityFragment.VHImaging>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field '_image' and method 'onImageClicked'");
    target._image = finder.<ImageView>castView(view, R.id.image, "field '_image'");
    // The debouncing listener filters rapid repeat clicks, so one quick double tap calls
    // onImageClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onImageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_desc, "field '_icDesc'");
    target._icDesc = finder.<ImageView>castView(view, R.id.ic_desc, "field '_icDesc'");
    // type_wrap is kept as a plain View because the holder only changes its visibility.
    view = finder.findRequiredView(source, R.id.type_wrap, "field '_icAddView'");
    target._icAddView = view;
  }

  @Override public void unbind(T target) {
    target._image = null;
    target._icDesc = null;
    target._icAddView = null;
  }
}
