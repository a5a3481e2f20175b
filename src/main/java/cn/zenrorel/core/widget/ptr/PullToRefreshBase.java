/*
 * Lays out the header loading layout, the refreshable view (weight 1) and the footer in a line
 * along the scroll direction, with negative padding hiding both loading layouts. Touches are
 * intercepted once a move past the touch slop heads toward an enabled edge that the subclass
 * reports as reached. From then on the container scrolls itself by half the finger distance, and
 * pullEvent keeps the loading layout's scale and its pull or release state in step. On release it
 * either starts a refresh, holding the loading layout in view and calling the listener, or
 * animates back to 0. onRefreshComplete ends a refresh the same way.
 */
package cn.zenrorel.core.widget.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zenrorel.core.widget.ptr.internal.CustomLoadingLayout;
import cn.zenrorel.core.widget.ptr.internal.LoadingLayout;

/**
 * Wraps a scrolling view T (made by createRefreshableView) between a header and a footer
 * LoadingLayout. Pulling past the start (or end) of the content, when isReadyForPullStart (or
 * isReadyForPullEnd) says it is at that edge, drags the layout; releasing after the whole loading
 * layout is visible starts a refresh and calls the OnRefreshListener2, and onRefreshComplete hides
 * it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Decides which edges may be pulled. DISABLED ignores all touches.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The scroll moves by the finger distance divided by this value, so a 200px drag scrolls
     * 100px.
     */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 250;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * The edge of the current drag. It is set when the drag starts and used until release.
     */
    private Mode mCurrentMode;
    /**
     * While true, both touch methods return false at once, so no new pull can start until
     * onRefreshComplete.
     */
    private boolean mRefreshing;
    private boolean mBeingDragged;
    /**
     * True once the pull has reached the full content size of the active loading layout.
     */
    private boolean mReadyToRelease;
    /**
     * The touch coordinate on the scroll axis at ACTION_DOWN, and at the latest handled move.
     */
    private float mInitialMotion, mLastMotion;
    private final int mTouchSlop;
    private ValueAnimator mScrollAnimator;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // getPullToRefreshScrollDirection and createRefreshableView run inside this constructor,
        // before the subclass's field initializers, so they must not depend on subclass fields.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END);
        boolean vertical = getOrientation() == VERTICAL;
        addView(mHeaderLayout, new LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        // A size of 0 with weight 1 makes the refreshable view fill whatever space the two loading
        // layouts leave.
        addView(mRefreshableView, new LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
                vertical ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(mFooterLayout, new LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Subclasses may override this to supply another header or footer. The default is a
     * CustomLoadingLayout with no attributes.
     */
    protected LoadingLayout createLoadingLayout(Context context, Mode mode) {
        return new CustomLoadingLayout(context, mode, getPullToRefreshScrollDirection(), null);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        // A new mode is checked at the start of the next drag. A drag already under way keeps its
        // edge.
        mMode = mode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Ends the refresh: the loading layout resets and slides out of sight.
     */
    public final void onRefreshComplete() {
        // Does nothing unless a refresh is running, so extra calls have no effect.
        if (!mRefreshing) return;
        mRefreshing = false;
        // Both layouts reset, whichever one was showing the refresh.
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The loading layouts sit just outside the visible area until pulled in.
        if (getOrientation() == VERTICAL) {
            // With a 60px header and a 40px footer, the top padding becomes -60 and the bottom
            // padding -40. Padding is changed only when it differs, because setPadding requests
            // another layout.
            int top = -mHeaderLayout.getMeasuredHeight(), bottom = -mFooterLayout.getMeasuredHeight();
            if (getPaddingTop() != top || getPaddingBottom() != bottom) {
                setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
            }
        } else {
            int left = -mHeaderLayout.getMeasuredWidth(), right = -mFooterLayout.getMeasuredWidth();
            if (getPaddingLeft() != left || getPaddingRight() != right) {
                setPadding(left, getPaddingTop(), right, getPaddingBottom());
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    private float motionOf(MotionEvent event) {
        return getOrientation() == VERTICAL ? event.getY() : event.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // There is no interception while disabled or refreshing, so children get every touch.
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = mLastMotion = motionOf(event);
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance since the last recorded point. A positive value means movement down
                // (or right), toward the start edge.
                float diff = motionOf(event) - mLastMotion;
                // A drag starts only past the slop, and only toward an enabled edge the subclass
                // says is reached. Otherwise the child keeps the gesture, and later moves are
                // tested again.
                if (!mBeingDragged && Math.abs(diff) > mTouchSlop) {
                    if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mBeingDragged = true;
                    } else if (diff < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mBeingDragged = true;
                    }
                    // mInitialMotion stays at the ACTION_DOWN point, so the slop already travelled
                    // counts toward the pull.
                    if (mBeingDragged) mLastMotion = motionOf(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = mLastMotion = motionOf(event);
                // Claims the gesture at DOWN only when an edge is ready, so that later events
                // arrive here.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                // When this view receives the touches itself, the start of a drag is found by the
                // same test as in onInterceptTouchEvent.
                if (!mBeingDragged) {
                    return onInterceptTouchEvent(event);
                }
                mLastMotion = motionOf(event);
                pullEvent();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) return false;
                mBeingDragged = false;
                LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
                // A refresh starts only when the pull reached the full content size and a listener
                // is set. Otherwise the layout resets and slides back to 0.
                if (mReadyToRelease && mOnRefreshListener2 != null) {
                    // Set before the listener is called, so a listener that calls
                    // onRefreshComplete at once does end the refresh.
                    mRefreshing = true;
                    layout.refreshing();
                    // For a 60px header content, the scroll settles at -60, which keeps the header
                    // in view during the refresh. The footer uses a positive offset.
                    smoothScrollTo(mCurrentMode == Mode.PULL_FROM_START ? -layout.getContentSize() : layout.getContentSize());
                    if (mCurrentMode == Mode.PULL_FROM_START) {
                        mOnRefreshListener2.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener2.onPullUpToRefresh(this);
                    }
                } else {
                    layout.reset();
                    smoothScrollTo(0);
                }
                mReadyToRelease = false;
                return true;
        }
        return false;
    }

    private void pullEvent() {
        // The distance is clamped to the edge being pulled: a header pull gives a scroll of at
        // most 0, a footer pull at least 0. For example, down at y=100 and now at y=300 gives a
        // distance of -200 and a scroll of round(-200/2) = -100.
        float distance = mInitialMotion - mLastMotion;
        int scroll = mCurrentMode == Mode.PULL_FROM_START
                ? Math.round(Math.min(distance, 0) / FRICTION)
                : Math.round(Math.max(distance, 0) / FRICTION);
        setScroll(scroll);
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        int size = layout.getContentSize();
        if (scroll != 0 && size > 0) {
            // The fraction of the content revealed, above 1 when over-pulled. For example, a
            // scroll of 100 over a content of 80 gives 1.25.
            float scale = Math.abs(scroll) / (float) size;
            layout.onPull(scale);
        }
        // With a content size of 80, a scroll of 80 or more arms the release. The state changes
        // only when the pull crosses that threshold. A content size of 0 (not laid out yet) never
        // arms.
        boolean ready = size > 0 && Math.abs(scroll) >= size;
        if (ready != mReadyToRelease) {
            mReadyToRelease = ready;
            if (ready) layout.releaseToRefresh();
            else layout.pullToRefresh();
        }
    }

    private void setScroll(int value) {
        if (getOrientation() == VERTICAL) scrollTo(0, value);
        else scrollTo(value, 0);
    }

    private void smoothScrollTo(int target) {
        // A running scroll animation is cancelled, so two animators do not fight over the scroll
        // position.
        if (mScrollAnimator != null) mScrollAnimator.cancel();
        int current = getOrientation() == VERTICAL ? getScrollY() : getScrollX();
        mScrollAnimator = ValueAnimator.ofInt(current, target);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(animation -> setScroll((Integer) animation.getAnimatedValue()));
        mScrollAnimator.start();
    }
}
