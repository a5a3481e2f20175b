/*
 * Fills the fragment's m-prefixed view fields with one Finder lookup per resource id. Each cast
 * assumes the view type in the layout, for example logistics_wrap as a LinearLayout and
 * button_warp as a FrameLayout. A mismatch throws ClassCastException at bind time.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PurchaseWaybillFragmentV2$$ViewInject implements Bind<PurchaseWaybillFragmentV2> {
  @Override
  public void bindView(PurchaseWaybillFragmentV2 t, Object source, Finder finder) {
    t.mLogisticsWrap = (LinearLayout) finder.findView(source, R.id.logistics_wrap);
    t.mLogisticsInfo = (TextView) finder.findView(source, R.id.logistics_info);
    t.mOrderNumber = (TextView) finder.findView(source, R.id.order_number);
    t.mPurchaseWillBy = (TextView) finder.findView(source, R.id.purchase_will_by);
    t.mStatus = (TextView) finder.findView(source, R.id.status);
    t.mRecycler = (RecyclerView) finder.findView(source, R.id.recycler);
    // The ButterKnife binder also looks up button_warp by the same id in the same source and
    // stores it as a plain View in _buttonWarp.
    t.mButtonWarp = (FrameLayout) finder.findView(source, R.id.button_warp);
    t.mInStore = (TextView) finder.findView(source, R.id.in_store);
  }
}
