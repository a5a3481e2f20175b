/*
 * Builds an inner FrameLayout holding a centred label, and hands the default drawable to the
 * subclass during construction. PullToRefreshBase drives it with onPull while dragging, and with
 * pullToRefresh, releaseToRefresh, refreshing and reset when the state changes. Each of these sets
 * the matching label and then calls the subclass hook. The inner layout's size along the scroll
 * axis is how far the user must pull to arm a refresh.
 */
package cn.zenrorel.core.widget.ptr.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zenrorel.core.widget.ptr.ILoadingLayout;
import cn.zenrorel.core.widget.ptr.PullToRefreshBase;

/**
 * The header (or footer) that a PullToRefreshBase shows while it is pulled. By default it shows
 * the pull, release or refreshing label; subclasses replace the content of mInnerLayout and
 * follow the states through the *Impl methods.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * Subclasses may add to or replace its children. Its laid-out size is what getContentSize
     * reports.
     */
    protected final FrameLayout mInnerLayout;
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    private final TextView mLabel;
    /**
     * The label texts for each state. The setters change them, but the shown text only updates at
     * the next state change.
     */
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mReleaseLabel = "释放立即刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        mInnerLayout = new FrameLayout(context);
        addView(mInnerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLabel = new TextView(context);
        // 12dp of padding converted to pixels; at density 2.0 that is 24px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mLabel.setPadding(padding, padding, padding, padding);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setText(mPullLabel);
        mInnerLayout.addView(mLabel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs during construction, so getDefaultDrawableResId and onLoadingDrawableSet are called
        // before the subclass's own fields are set.
        setLoadingDrawable(ContextCompat.getDrawable(context, getDefaultDrawableResId()));
    }

    /**
     * Height (or width, when scrolling sideways) of the content: how far the layout must be pulled
     * to start a refresh.
     */
    public final int getContentSize() {
        // Uses the laid-out size, so it is 0 until the first layout, and until then no pull can
        // arm a refresh.
        return mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? mInnerLayout.getWidth() : mInnerLayout.getHeight();
    }

    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        mLabel.setText(mPullLabel);
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        mLabel.setText(mRefreshingLabel);
        refreshingImpl();
    }

    /**
     * Unlike the other state methods, this one is not final, so a subclass may override it.
     */
    public void reset() {
        mLabel.setText(mPullLabel);
        resetImpl();
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        // Only hands the drawable to the subclass; this class keeps no reference to it.
        onLoadingDrawableSet(drawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mLabel.setTypeface(tf);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence lastLabel) {
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    /**
     * scaleOfLayout is the revealed fraction of getContentSize and may exceed 1.
     */
    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
