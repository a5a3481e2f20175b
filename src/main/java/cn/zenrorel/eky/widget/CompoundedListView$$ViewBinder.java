/*
 * Connects a CompoundedListView to the five children its layout must contain: the list, the
 * pull-to-refresh frame, the progress bar, the error view and the hover bar. bind looks each up by
 * id in the source and casts it to the field's type, and unbind clears every field.
 */
package cn.zenrorel.eky.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CompoundedListView$$ViewBinder<T extends CompoundedListView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required: an absent id stops binding with an error naming the field, leaving
    // the later fields unset.
    view = finder.findRequiredView(source, R.id.__list_view, "field '_listView'");
    target._listView = finder.castView(view, R.id.__list_view, "field '_listView'");
    view = finder.findRequiredView(source, R.id.__swipe_refresh, "field '_swipeRefresh'");
    target._swipeRefresh = finder.castView(view, R.id.__swipe_refresh, "field '_swipeRefresh'");
    view = finder.findRequiredView(source, R.id.__progress, "field '_progress'");
    target._progress = finder.castView(view, R.id.__progress, "field '_progress'");
    view = finder.findRequiredView(source, R.id.__error_view, "field '_errorView'");
    target._errorView = finder.castView(view, R.id.__error_view, "field '_errorView'");
    view = finder.findRequiredView(source, R.id.hover_bar, "field '_hoverBar'");
    target._hoverBar = finder.castView(view, R.id.hover_bar, "field '_hoverBar'");
  }

  @Override public void unbind(T target) {
    target._listView = null;
    target._swipeRefresh = null;
    target._progress = null;
    target._errorView = null;
    target._hoverBar = null;
  }
}
