/*
 * Attaches the view with id list to _compoundedLoadRecyclerView, failing if that id is absent, and
 * nulls the field again on unbind.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;

public class CommodityStockListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.stock.CommodityStockListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) finder.castView(view, R.id.list, "field '_compoundedLoadRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedLoadRecyclerView = null;
  }
}
