/*
 * Assigns the purchase list fragment's one field, mList, from the list id as a
 * CompoundedLoadRecyclerView; the fragment reads it only after BindView.bindView.
 */
package cn.zenrorel.eky.fragment.newstock;

import privivex.api.Bind;
import privivex.api.Finder;

public class StockDetailPurchaseListFragment$$ViewInject implements Bind<StockDetailPurchaseListFragment> {
  @Override public void bindView(StockDetailPurchaseListFragment host, Object source, Finder finder) {
    host.mList = (cn.zenrorel.core.widget.CompoundedLoadRecyclerView) finder.findView(source, cn.zenrorel.eky.R.id.list);
  }
}
