/*
 * Looks up the withdrawal screen's seven views by resource id through the Finder and stores them,
 * cast, in PutForwardFragment's fields. That fragment calls this from onViewCreated before it sets
 * any click listener.
 */
package cn.zenrorel.account.fragment.redenvelopes;

import cn.zenrorel.account.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PutForwardFragment$$ViewInject implements Bind<PutForwardFragment> {
  @Override public void bindView(PutForwardFragment target, Object source, Finder finder) {
    target.mName=(android.widget.TextView)finder.findView(source,R.id.name);
    target.mRebind=(android.widget.TextView)finder.findView(source,R.id.rebind);
    target.mInput=(android.widget.EditText)finder.findView(source,R.id.input);
    target.mAllAmount=(android.widget.TextView)finder.findView(source,R.id.all_amount);
    target.mPutAll=(android.widget.TextView)finder.findView(source,R.id.put_all);
    target.mPutForward=(android.widget.TextView)finder.findView(source,R.id.put_forward);
    target.mTip=(android.widget.TextView)finder.findView(source,R.id.tip);
  }
}
