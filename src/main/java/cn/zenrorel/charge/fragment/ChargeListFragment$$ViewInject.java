/*
 * Fills ten view fields of a ChargeListFragment from a layout. For each field it asks the Finder
 * to locate the view with the matching resource id inside the given object and casts the result to
 * the field's declared type.
 */
package cn.zenrorel.charge.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;

import privivex.api.Bind;
import privivex.api.Finder;

public class ChargeListFragment$$ViewInject implements Bind<ChargeListFragment> {
  /**
   * The same object is passed to every findView call; a view whose type does not match its field
   * fails at that field's cast with a ClassCastException.
   */
  @Override
  public void bindView(ChargeListFragment host, Object object, Finder finder) {
    host.mList = (CompoundedLoadRecyclerView) finder.findView(object, cn.zenrorel.charge.R.id.list);
    host.mOrderType = (TextView) finder.findView(object, cn.zenrorel.charge.R.id.order_type);
    host.mIvShangepin = (ImageView) finder.findView(object, cn.zenrorel.charge.R.id.iv_shangepin);
    host.mOrderDesc = (TextView) finder.findView(object, cn.zenrorel.charge.R.id.order_desc);
    host.mOrderUnit = (TextView) finder.findView(object, cn.zenrorel.charge.R.id.order_unit);
    host.mDiscountWrap = (LinearLayout) finder.findView(object, cn.zenrorel.charge.R.id.discount_wrap);
    host.mTvLinkProduct = (TextView) finder.findView(object, cn.zenrorel.charge.R.id.tvLinkProduct);
    host.mTvDiscount = (TextView) finder.findView(object, cn.zenrorel.charge.R.id.tv_discount);
    host.mTvCostActual = (TextView) finder.findView(object, cn.zenrorel.charge.R.id.tv_cost_actual);
    host.mTvCostTotal = (TextView) finder.findView(object, cn.zenrorel.charge.R.id.tv_cost_total);
  }
}
