/*
 * Connects the fragment's _customListView field to the layout view with id list when binding, and
 * sets that field back to null on unbind so the fragment no longer holds the view.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CustomListView;

public class ApprovalPayDetailFragment$$ViewBinder<T extends ApprovalPayDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.list, "field '_customListView'");
    target._customListView = finder.castView(view, R.id.list, "field '_customListView'");
  }

  @Override
  public void unbind(T target) {
    target._customListView = null;
  }
}
