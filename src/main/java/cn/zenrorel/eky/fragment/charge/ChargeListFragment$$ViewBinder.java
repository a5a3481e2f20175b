/*
 * Binds the list fragment's views: bind finds the required R.id.list view in the given source,
 * casts it and stores it in the target's recycler field. unbind sets that field back to null.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;

public class ChargeListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.charge.ChargeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) finder.castView(view, R.id.list, "field '_compoundedLoadRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedLoadRecyclerView = null;
  }
}
