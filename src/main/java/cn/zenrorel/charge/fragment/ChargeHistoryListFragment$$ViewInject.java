/*
 * Fills the three view fields that ChargeHistoryListFragment reads (the actual-total label, the
 * owed-total label and the loading list) by asking the Finder for each resource id inside the
 * given object and casting the result.
 */
package cn.zenrorel.charge.fragment;

import android.widget.TextView;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;

import privivex.api.Bind;
import privivex.api.Finder;

public class ChargeHistoryListFragment$$ViewInject implements Bind<ChargeHistoryListFragment> {
  @Override
  public void bindView(ChargeHistoryListFragment host, Object object, Finder finder) {
    host.mTvActualTotal = (TextView) finder.findView(object, cn.zenrorel.charge.R.id.tv_actual_total);
    host.mTvOweTotal = (TextView) finder.findView(object, cn.zenrorel.charge.R.id.tv_owe_total);
    host.mCompoundedLoadRecyclerView = (CompoundedLoadRecyclerView) finder.findView(object, cn.zenrorel.charge.R.id.compoundedLoadRecyclerView);
  }
}
