/*
 * Makes a WebView act as a nested scrolling child for vertical drags. onTouchEvent offers each
 * move's distance to the scrolling parent first through dispatchNestedPreScroll, passes what is
 * left to the WebView's own scrolling, then reports what the page scrolled and what it left over
 * through dispatchNestedScroll. The parent may move this view on screen during a gesture, so the
 * view adds up those shifts and corrects every event it hands to WebView by that amount. The
 * NestedScrollingChild methods all forward to one NestedScrollingChildHelper.
 */
package cn.zenrorel.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView that takes part in nested scrolling: vertical drags are offered to the scrolling parent
 * (a CoordinatorLayout or NestedScrollView) first, and the page scrolls by what the parent leaves.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper mChildHelper;
    /**
     * Filled by the helper with how far this view moved in its window during the last dispatch;
     * index 1 is the vertical shift.
     */
    private final int[] mScrollOffset = new int[2];
    /**
     * Filled by dispatchNestedPreScroll with the distance the parent used; index 1 is vertical.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Last touch y in view coordinates, adjusted for the view's own shifts so the next delta
     * measures finger travel only.
     */
    private int mLastY;
    /**
     * Sum of window shifts in the current gesture, added to each event so WebView sees steady
     * coordinates; reset on every down.
     */
    private int mNestedOffsetY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Works on a copy so the offsets below never change the event the caller owns; the copy is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }
        int y = (int) ev.getY();
        event.offsetLocation(0, mNestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: last y 500, now 480 gives deltaY 20; if the parent takes 15, 5 is left
                // for the page, and if the page scrolls 3, the parent is offered the remaining 2.
                int deltaY = mLastY - y;
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    event.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                }
                // The view's shift is taken out of the stored y, otherwise the next move would
                // count the view's own movement as finger travel.
                mLastY = y - mScrollOffset[1];
                int oldY = getScrollY();
                result = super.onTouchEvent(event);
                int scrolledY = getScrollY() - oldY;
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, mScrollOffset)) {
                    mLastY -= mScrollOffset[1];
                    mNestedOffsetY += mScrollOffset[1];
                }
                break;
            // Every other action, such as up or cancel, ends the nested scroll after WebView has
            // handled it.
            default:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
