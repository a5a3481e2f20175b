/*
 * Binds the fragment's view with id list into its _compoundedRecyclerView field, failing at once
 * if the layout lacks that view, and clears the field again on unbind so the fragment keeps no
 * view reference afterwards.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class MineCommnetListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.MineCommnetListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
