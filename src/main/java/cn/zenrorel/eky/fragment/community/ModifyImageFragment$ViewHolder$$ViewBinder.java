/*
 * Binds the single thumbnail view of a list row by id when the row is created, and clears it on
 * unbind. The row layout must contain that id or binding fails.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ModifyImageFragment$ViewHolder$$ViewBinder<T extends ModifyImageFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field '_imageView'");
    target._imageView = finder.castView(view, R.id.image, "field '_imageView'");
  }

  @Override public void unbind(T target) {
    target._imageView = null;
  }
}
