/*
 * Binds one grid cell's image, description icon and add overlay to a VHImaging holder. Image
 * clicks, debounced, are sent to onImageClicked with the clicked view, and unbind clears all three
 * fields.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ReleaseNoteUsuallyFragment$VHImaging$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.ReleaseNoteUsuallyFragment.VHImaging> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field '_image' and method 'onImageClicked'");
    target._image = finder.castView(view, R.id.image, "field '_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_desc, "field '_icDesc'");
    target._icDesc = finder.castView(view, R.id.ic_desc, "field '_icDesc'");
    // The field named for the add view is bound to the type_wrap id.
    view = finder.findRequiredView(source, R.id.type_wrap, "field '_icAddView'");
    target._icAddView = view;
  }

  @Override public void unbind(T target) {
    target._image = null;
    target._icDesc = null;
    target._icAddView = null;
  }
}
