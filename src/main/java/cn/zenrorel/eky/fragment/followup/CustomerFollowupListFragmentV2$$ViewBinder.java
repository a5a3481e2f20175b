/*
 * Connects CustomerFollowupListFragmentV2 to its layout: bind looks up the required list view by
 * id and stores it in _compoundedRecyclerView, and unbind clears that reference again.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CustomerFollowupListFragmentV2$$ViewBinder<T extends CustomerFollowupListFragmentV2> implements ButterKnife.ViewBinder<T> {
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
