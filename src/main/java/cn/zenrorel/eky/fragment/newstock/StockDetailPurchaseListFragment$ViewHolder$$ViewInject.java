/*
 * Fills the purchase row holder's six TextViews from ids in its inflated item view, one finder
 * lookup per field.
 */
package cn.zenrorel.eky.fragment.newstock;

import privivex.api.Bind;
import privivex.api.Finder;

public class StockDetailPurchaseListFragment$ViewHolder$$ViewInject implements Bind<StockDetailPurchaseListFragment.ViewHolder> {
  /**
   * The holder's constructor calls this through BindView.bindView before attaching the after-sales
   * click listener, so mApplyAfter is set when the listener is registered.
   */
  @Override public void bindView(StockDetailPurchaseListFragment.ViewHolder host, Object source, Finder finder) {
    host.mDate = (android.widget.TextView) finder.findView(source, cn.zenrorel.eky.R.id.date);
    host.mCount = (android.widget.TextView) finder.findView(source, cn.zenrorel.eky.R.id.count);
    host.mDealerName = (android.widget.TextView) finder.findView(source, cn.zenrorel.eky.R.id.dealer_name);
    host.mPayOrderNo = (android.widget.TextView) finder.findView(source, cn.zenrorel.eky.R.id.pay_order_no);
    host.mPlatformOrderNo = (android.widget.TextView) finder.findView(source, cn.zenrorel.eky.R.id.platform_order_no);
    host.mApplyAfter = (android.widget.TextView) finder.findView(source, cn.zenrorel.eky.R.id.apply_after);
  }
}
