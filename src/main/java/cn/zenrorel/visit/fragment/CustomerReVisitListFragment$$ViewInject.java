/*
 * Copies the list_wrap view found in the source onto the fragment's mListWrap field; it must run
 * before the fragment reads that field.
 */
package cn.zenrorel.visit.fragment;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.visit.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class CustomerReVisitListFragment$$ViewInject implements Bind<CustomerReVisitListFragment> {

  @Override
  public void bindView(final CustomerReVisitListFragment target, Object source, final Finder finder) {
    target.mListWrap = (CompoundedLoadRecyclerView) finder.findView(source, R.id.list_wrap);
  }
}
