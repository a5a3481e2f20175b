/*
 * Fills the five view fields of a BmsMessageFragment.MyViewHolder by looking up each id through
 * the Finder in the given source and casting the result to that field's type.
 */
package cn.zenrorel.eky.fragment.message;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.CircleImageView;
import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class BmsMessageFragment$MyViewHolder$$ViewInject implements Bind<BmsMessageFragment.MyViewHolder> {
  @Override
  public void bindView(BmsMessageFragment.MyViewHolder bindSource, Object source, Finder finder) {
    // A lookup that returns a view of another class fails here with a ClassCastException, at bind
    // time rather than at first use.
    bindSource.mTvTime = (TextView) finder.findView(source, R.id.tv_time);
    bindSource.mIvAvatar = (CircleImageView) finder.findView(source, R.id.iv_avatar);
    bindSource.mLlContent = (LinearLayout) finder.findView(source, R.id.ll_content);
    bindSource.mTvTitle = (TextView) finder.findView(source, R.id.tv_title);
    bindSource.mDesc = (TextView) finder.findView(source, R.id.desc);
  }
}
