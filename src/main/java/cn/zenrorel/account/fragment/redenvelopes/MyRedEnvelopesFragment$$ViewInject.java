/*
 * Copies each view that MyRedEnvelopesFragment uses out of an inflated layout into the fragment's
 * fields. It looks each view up by resource id through the given Finder and casts it to its widget
 * type.
 */
package cn.zenrorel.account.fragment.redenvelopes;

import cn.zenrorel.account.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class MyRedEnvelopesFragment$$ViewInject implements Bind<MyRedEnvelopesFragment> {
  /**
   * Runs on the view handed in by BindView.bindView. The fragment calls that in onViewCreated
   * before it touches any of these fields.
   */
  @Override public void bindView(MyRedEnvelopesFragment target, Object source, Finder finder) {
    target.mListView=(cn.zenrorel.core.widget.CompoundedLoadRecyclerView)finder.findView(source,R.id.list_view);
    target.mAppBar=(com.google.android.material.appbar.AppBarLayout)finder.findView(source,R.id.appBar);
    target.mToolbarCollapse=(com.google.android.material.appbar.CollapsingToolbarLayout)finder.findView(source,R.id.toolbarCollapse);
    target.mAmount=(android.widget.TextView)finder.findView(source,R.id.amount);
    target.mReceiveLabel=(android.widget.TextView)finder.findView(source,R.id.receive_label);
    target.mReceiveAmount=(android.widget.TextView)finder.findView(source,R.id.receive_amount);
    target.mPutForward=(android.widget.TextView)finder.findView(source,R.id.put_forward);
    target.mHowToGet=(android.widget.TextView)finder.findView(source,R.id.how_to_get);
    target.mGoStore=(android.widget.TextView)finder.findView(source,R.id.go_store);
  }
}
