/*
 * Fills every view field of a SatisfiedFragment, one lookup per field: it asks the Finder to find
 * each R.id inside the given object and casts the result to the field's declared widget type. It
 * keeps no state. The fragment starts binding through BindView.bindView(this, view) in
 * onViewCreated, passing its root view as the object.
 */
package cn.zenrorel.community.fragment.beauty;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import privivex.api.Bind;
import privivex.api.Finder;

/**
 * Writes straight into the host's package-private fields, which is why this class has to sit in
 * the same package as SatisfiedFragment.
 */
public class SatisfiedFragment$$ViewInject implements Bind<SatisfiedFragment> {

	/**
	 * Runs thirty lookups with no null checks, so each id must resolve to a view of the cast type
	 * in the searched tree. A view of another type makes its cast throw ClassCastException.
	 */
	@Override
	public void bindView(SatisfiedFragment host, Object object, Finder finder) {
		host.mAppBar = (AppBarLayout) finder.findView(object, R.id.appBar);
		host.mCollapsing = (CollapsingToolbarLayout) finder.findView(object, R.id.collapsing);
		host.mToolbar = (Toolbar) finder.findView(object, R.id.toolbar);
		host.mHeader = (RelativeLayout) finder.findView(object, R.id.header);
		host.mBack = (TextView) finder.findView(object, R.id.back);
		host.mTopTitle = (TextView) finder.findView(object, R.id.top_title);
		host.mIcShareWhite = (ImageView) finder.findView(object, R.id.ic_share_white);
		host.mLlContent = (LinearLayout) finder.findView(object, R.id.ll_content);
		host.mTitle = (TextView) finder.findView(object, R.id.title);
		host.mContent = (TextView) finder.findView(object, R.id.content);
		host.mVisitCount = (TextView) finder.findView(object, R.id.visit_count);
		host.mReadCount = (TextView) finder.findView(object, R.id.read_count);
		host.mToDetail = (TextView) finder.findView(object, R.id.to_detail);
		host.mLasted = (TextView) finder.findView(object, R.id.lasted);
		host.mLastedLine = (TextView) finder.findView(object, R.id.lasted_line);
		host.mHosted = (TextView) finder.findView(object, R.id.hosted);
		host.mHostedLine = (TextView) finder.findView(object, R.id.hosted_line);
		host.mMine = (TextView) finder.findView(object, R.id.mine);
		host.mMineLine = (TextView) finder.findView(object, R.id.mine_line);
		host.mViewPager = (ViewPager) finder.findView(object, R.id.view_pager);
		host.mTakeTopic = (TextView) finder.findView(object, R.id.take_topic);
		host.mPostContentWrap = (RelativeLayout) finder.findView(object, R.id.post_content_wrap);
		host.mPostContentView = (LinearLayout) finder.findView(object, R.id.post_content_view);
		host.mSelectNote = (TextView) finder.findView(object, R.id.select_note);
		host.mPublishNote = (TextView) finder.findView(object, R.id.publish_note);
		host.mShareContentWrap = (RelativeLayout) finder.findView(object, R.id.share_content_wrap);
		host.mShareToFriend = (TextView) finder.findView(object, R.id.share_to_friend);
		host.mShareToCircle = (TextView) finder.findView(object, R.id.share_to_circle);
		host.mTvWeibo = (TextView) finder.findView(object, R.id.tv_weibo);
		host.mTvQq = (TextView) finder.findView(object, R.id.tv_qq);
	}
}
