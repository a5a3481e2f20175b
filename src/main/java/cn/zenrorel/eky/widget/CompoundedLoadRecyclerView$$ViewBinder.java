/*
 * Connects a CompoundedLoadRecyclerView to five required children of its inflated layout: the
 * recycler, cast to the field's CustomRecyclerView type, the pull-to-refresh frame, the progress
 * bar, the error view and the hover bar. unbind drops all five references.
 */
package cn.zenrorel.eky.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CompoundedLoadRecyclerView$$ViewBinder<T extends CompoundedLoadRecyclerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // An absent id makes findRequiredView throw with the quoted field description; a view of the
    // wrong class fails in castView instead.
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
   * After this, the wrapper's methods would reach null fields until it is bound again.
   */
  @Override public void unbind(T target) {
    target._recyclerView = null;
    target._swipeRefresh = null;
    target._progress = null;
    target._errorView = null;
    target._hoverBar = null;
  }
}
