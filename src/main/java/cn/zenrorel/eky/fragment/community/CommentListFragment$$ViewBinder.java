/*
 * Wires a CommentListFragment to its layout: bind looks up the required list view and stores it in
 * _compoundedRecyclerView, then makes the add_bind_wrap view call onCommentClicked through a
 * debouncing click listener. unbind clears the field.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class CommentListFragment$$ViewBinder<T extends CommentListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.add_bind_wrap, "method 'onCommentClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentClicked();
      }
    });
  }

  /**
   * Only the field is cleared; the click listener stays set on the add_bind_wrap view.
   */
  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
