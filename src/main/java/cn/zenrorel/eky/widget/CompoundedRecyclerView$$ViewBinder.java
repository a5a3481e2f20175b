/*
 * Looks up five required child views by id in the given source and casts each into the matching
 * field of a CompoundedRecyclerView, then clears those fields on unbind. Because this class
 * assigns the target's fields directly, the @Bind fields there must not be private.
 */
package cn.zenrorel.eky.widget;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class CompoundedRecyclerView$$ViewBinder<T extends cn.zenrorel.eky.widget.CompoundedRecyclerView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, so the layout inflated into the
   * target must already hold all five ids when bind runs; castView converts each view to its
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.__recycler_view, "field '_recyclerView'");
    target._recyclerView = finder.castView(view, R.id.__recycler_view, "field '_recyclerView'");
    view = finder.findRequiredView(source, R.id.__swipe_refresh, "field '_swipeRefresh'");
    target._swipeRefresh = finder.castView(view, R.id.__swipe_refresh, "field '_swipeRefresh'");
    view = finder.findRequiredView(source, R.id.__progress, "field '_progress'");
    target._progress = finder.castView(view, R.id.__progress, "field '_progress'");
    view = finder.findRequiredView(source, R.id.__error_view, "field '_errorView'");
    target._errorView = finder.castView(view, R.id.__error_view, "field '_errorView'");
    view = finder.findRequiredView(source, R.id.hover_bar, "field '_hoverBar'");
    target._hoverBar = finder.castView(view, R.id.hover_bar, "field '_hoverBar'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target._recyclerView = null;
    target._swipeRefresh = null;
    target._progress = null;
    target._errorView = null;
    target._hoverBar = null;
  }
}
