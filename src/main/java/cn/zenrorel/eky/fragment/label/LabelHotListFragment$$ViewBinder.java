/*
 * Connects LabelHotListFragment's recycler-list field to the R.id.list view in bind and clears it
 * in unbind, so the fragment holds that view only between the two calls.
 */
package cn.zenrorel.eky.fragment.label;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class LabelHotListFragment$$ViewBinder<T extends LabelHotListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
