/*
 * Binds the fragment's mList field to the view with id list, which the finder looks up in the
 * source and which is cast to CompoundedLoadRecyclerView.
 */
package cn.zenrorel.eky.fragment.newstock;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class StockDetailChargeListFragment$$ViewInject implements Bind<StockDetailChargeListFragment> {
    @Override
    public void bindView(StockDetailChargeListFragment target, Object source, Finder finder) {
        target.mList = (CompoundedLoadRecyclerView) finder.findView(source, R.id.list);
    }
}
