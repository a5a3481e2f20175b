/*
 * Fills the six text fields of a batch row holder (warehouse name, count, batch number, expiry
 * date, price and amount) with one finder lookup by id each in the row view.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.widget.TextView;

import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class StockDetailBatchListFragment$ViewHolder$$ViewInject implements Bind<StockDetailBatchListFragment.ViewHolder> {
  public void bindView(StockDetailBatchListFragment.ViewHolder host, Object view, Finder finder) {
    host.mWarehouseName = (TextView) finder.findView(view, R.id.warehouse_name);
    host.mCount = (TextView) finder.findView(view, R.id.count);
    host.mBatchNumber = (TextView) finder.findView(view, R.id.batch_number);
    host.mExpireDate = (TextView) finder.findView(view, R.id.expire_date);
    host.mPrice = (TextView) finder.findView(view, R.id.price);
    host.mAmount = (TextView) finder.findView(view, R.id.amount);
  }
}
