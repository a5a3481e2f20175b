/*
 * Binds the clip layout by id and sends clicks on cancel and confirm to the fragment through
 * debouncing listeners, so a fast double tap on confirm clips only once. Unbinding clears only the
 * layout reference.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ClipImage.ClipImageLayout;

public class ClipImageFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.ClipImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._clipImageLayout = (ClipImageLayout) finder.castView((View)finder.findRequiredView(source, R.id.id_clipImageLayout, "field '_clipImageLayout'"), R.id.id_clipImageLayout, "field '_clipImageLayout'");
    View view;
    // Cancel and confirm must exist in the layout, but no field keeps them.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCanelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCanelClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "method 'ononfirmClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ononfirmClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._clipImageLayout = null;
  }
}
