/*
 * Binds a MedalShareFactorFragment to its layout. Each required view is found by id, cast to its
 * field's type and stored. Clickable views get a debounced listener that forwards the tap to the
 * matching handler. Cancel and title both lead to onBackClicked, while save, friend, circle and
 * Weibo hand the tapped view to their handlers. unbind sets all thirteen stored fields back to
 * null.
 */
package cn.zenrorel.eky.fragment.medal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CircleImageView;
import cn.zenrorel.eky.R;

public class MedalShareFactorFragment$$ViewBinder<T extends MedalShareFactorFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView casts the found view to the field's declared type, TextView here; a missing id
        // or a wrong type fails with a message that names the field.
        target.mName = finder.castView(finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
        View view;
        // One lookup serves both the field and the click listener, and the description names both
        // so a missing view can be traced to either use.
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onBackClicked'");
        target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        target.mClinicName = finder.castView(finder.findRequiredView(source, R.id.clinic_name, "field 'mClinicName'"), R.id.clinic_name, "field 'mClinicName'");
        target.mTvFactor = finder.castView(finder.findRequiredView(source, R.id.tv_factor, "field 'mTvFactor'"), R.id.tv_factor, "field 'mTvFactor'");
        target.mTvCurrentFactor = finder.castView(finder.findRequiredView(source, R.id.tv_current_factor, "field 'mTvCurrentFactor'"), R.id.tv_current_factor, "field 'mTvCurrentFactor'");
        target.mViewShare = finder.castView(finder.findRequiredView(source, R.id.view_share, "field 'mViewShare'"), R.id.view_share, "field 'mViewShare'");
        view = finder.findRequiredView(source, R.id.save, "field 'mSave' and method 'onSaveClicked'");
        target.mSave = finder.castView(view, R.id.save, "field 'mSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClicked(p0);
            }
        });
        target.mHeader = finder.castView(finder.findRequiredView(source, R.id.header, "field 'mHeader'"), R.id.header, "field 'mHeader'");
        view = finder.findRequiredView(source, R.id.share_to_friend, "field 'mShareToFriend' and method 'onFriendClicked'");
        target.mShareToFriend = finder.castView(view, R.id.share_to_friend, "field 'mShareToFriend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFriendClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.share_to_circle, "field 'mShareToCircle' and method 'onCircleClicked'");
        target.mShareToCircle = finder.castView(view, R.id.share_to_circle, "field 'mShareToCircle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCircleClicked(p0);
            }
        });
        // The view with id share_to_weibo is stored in mShareToCommunity, and its taps go to
        // onWeiBoClicked.
        view = finder.findRequiredView(source, R.id.share_to_weibo, "field 'mShareToCommunity' and method 'onWeiBoClicked'");
        target.mShareToCommunity = finder.castView(view, R.id.share_to_weibo, "field 'mShareToCommunity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeiBoClicked(p0);
            }
        });
        target.mShareContentWrap = finder.castView(finder.findRequiredView(source, R.id.share_content_wrap, "field 'mShareContentWrap'"), R.id.share_content_wrap, "field 'mShareContentWrap'");
        target.mRelativeLayout = finder.castView(finder.findRequiredView(source, R.id.relative_layout, "field 'mRelativeLayout'"), R.id.relative_layout, "field 'mRelativeLayout'");
        // The title is bound only for its click, which shares onBackClicked with cancel; no field
        // holds it, so unbind leaves it alone.
        view = finder.findRequiredView(source, R.id.title, "method 'onBackClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mName = null;
        target.mCancel = null;
        target.mClinicName = null;
        target.mTvFactor = null;
        target.mTvCurrentFactor = null;
        target.mViewShare = null;
        target.mSave = null;
        target.mHeader = null;
        target.mShareToFriend = null;
        target.mShareToCircle = null;
        target.mShareToCommunity = null;
        target.mShareContentWrap = null;
        target.mRelativeLayout = null;
    }
}
