/*
 * Fills a product row holder's eight view fields from the inflated row using the Finder. The
 * holder's constructor calls it, so the fields are set before onBind runs. Each cast must match
 * the view type in the row layout.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PurchaseWaybillFragmentV2$ViewHolder$$ViewInject implements Bind<PurchaseWaybillFragmentV2.ViewHolder> {
  @Override
  public void bindView(PurchaseWaybillFragmentV2.ViewHolder t, Object source, Finder finder) {
    t.mImage = (ImageView) finder.findView(source, R.id.image);
    t.mName = (TextView) finder.findView(source, R.id.name);
    t.mType = (TextView) finder.findView(source, R.id.type);
    t.mBrand = (TextView) finder.findView(source, R.id.brand);
    t.mWaitInCount = (TextView) finder.findView(source, R.id.wait_in_count);
    t.mPurchaseCount = (TextView) finder.findView(source, R.id.purchase_count);
    t.mPrice = (TextView) finder.findView(source, R.id.price);
    t.mCount = (TextView) finder.findView(source, R.id.count);
  }
}
