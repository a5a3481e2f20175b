/*
 * Fills a list row holder's four view fields by looking each id up through the Finder inside one
 * inflated row. The holder's constructor triggers this through BindView.bindView on its itemView,
 * before it sets its click listener.
 */
package cn.zenrorel.account.fragment.redenvelopes;

import cn.zenrorel.account.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class MyRedEnvelopesFragment$ViewHolder$$ViewInject implements Bind<MyRedEnvelopesFragment.ViewHolder> {
  @Override public void bindView(MyRedEnvelopesFragment.ViewHolder target, Object source,
      Finder finder) {
    target.mTopLine=(android.widget.ImageView)finder.findView(source,R.id.top_line);
    target.mTitle=(android.widget.TextView)finder.findView(source,R.id.title);
    target.mOrderNumber=(android.widget.TextView)finder.findView(source,R.id.order_number);
    target.mReceive=(android.widget.TextView)finder.findView(source,R.id.receive);
  }
}
