/*
 * Sets the host fragment's mList field to the view with id list, found in the given root view
 * through the finder.
 */
package cn.zenrorel.eky.fragment.newstock;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class StockDetailBatchListFragment$$ViewInject implements Bind<StockDetailBatchListFragment> {
  public void bindView(StockDetailBatchListFragment host, Object view, Finder finder) {
    host.mList = (CompoundedLoadRecyclerView) finder.findView(view, R.id.list);
  }
}
