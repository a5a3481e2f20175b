/*
 * Copies thirty view references from an inflated layout into the fields of ActivityFragment. It
 * looks each one up by resource id through the supplied Finder and casts it to the field's type.
 * ActivityFragment.onViewCreated calls BindView.bindView before it touches any view, so none of
 * these fields can be used before that call.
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
 * Bound to ActivityFragment through the type parameter, so bindView can assign the target's fields
 * directly. That direct access needs those fields to be visible from this package, which is why
 * they carry no access modifier.
 */
public class ActivityFragment$$ViewInject implements Bind<ActivityFragment> {
    @Override
    public void bindView(ActivityFragment fragment, Object source, Finder finder) {
        // Each lookup is cast to the field's declared class. A layout whose view under that id has
        // a different class fails here with a ClassCastException, while a null lookup result
        // passes the cast and leaves the field null.
        fragment.mAppBar = (AppBarLayout) finder.findView(source, R.id.appBar);
        fragment.mCollapsing = (CollapsingToolbarLayout) finder.findView(source, R.id.collapsing);
        fragment.mToolbar = (Toolbar) finder.findView(source, R.id.toolbar);
        fragment.mHeader = (RelativeLayout) finder.findView(source, R.id.header);
        fragment.mBack = (TextView) finder.findView(source, R.id.back);
        fragment.mTopTitle = (TextView) finder.findView(source, R.id.top_title);
        fragment.mIcShareWhite = (ImageView) finder.findView(source, R.id.ic_share_white);
        fragment.mLlContent = (LinearLayout) finder.findView(source, R.id.ll_content);
        fragment.mTitle = (TextView) finder.findView(source, R.id.title);
        fragment.mContent = (TextView) finder.findView(source, R.id.content);
        fragment.mVisitCount = (TextView) finder.findView(source, R.id.visit_count);
        fragment.mReadCount = (TextView) finder.findView(source, R.id.read_count);
        fragment.mToDetail = (TextView) finder.findView(source, R.id.to_detail);
        fragment.mLasted = (TextView) finder.findView(source, R.id.lasted);
        fragment.mLastedLine = (TextView) finder.findView(source, R.id.lasted_line);
        fragment.mHosted = (TextView) finder.findView(source, R.id.hosted);
        fragment.mHostedLine = (TextView) finder.findView(source, R.id.hosted_line);
        fragment.mMine = (TextView) finder.findView(source, R.id.mine);
        fragment.mMineLine = (TextView) finder.findView(source, R.id.mine_line);
        fragment.mViewPager = (ViewPager) finder.findView(source, R.id.view_pager);
        fragment.mTakeTopic = (TextView) finder.findView(source, R.id.take_topic);
        fragment.mPostContentWrap = (RelativeLayout) finder.findView(source, R.id.post_content_wrap);
        fragment.mPostContentView = (LinearLayout) finder.findView(source, R.id.post_content_view);
        fragment.mSelectNote = (TextView) finder.findView(source, R.id.select_note);
        fragment.mPublishNote = (TextView) finder.findView(source, R.id.publish_note);
        fragment.mShareContentWrap = (RelativeLayout) finder.findView(source, R.id.share_content_wrap);
        fragment.mShareToFriend = (TextView) finder.findView(source, R.id.share_to_friend);
        fragment.mShareToCircle = (TextView) finder.findView(source, R.id.share_to_circle);
        fragment.mTvWeibo = (TextView) finder.findView(source, R.id.tv_weibo);
        fragment.mTvQq = (TextView) finder.findView(source, R.id.tv_qq);

    }
}
