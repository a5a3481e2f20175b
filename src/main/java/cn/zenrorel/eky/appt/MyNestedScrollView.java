/*
 * Scroll container whose touch and hover interception can be switched off at runtime through
 * setCanScroll. While the flag is false, both intercept methods return false without asking the
 * superclass, so gestures are left to the child views; otherwise they defer to NestedScrollView
 * unchanged.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {


    final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * Starts true, so the view behaves like a plain NestedScrollView until setCanScroll(false) is
     * called.
     */
    boolean canScroll = true;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }


    @Override public boolean onInterceptTouchEvent(MotionEvent event) {

        if(this.canScroll) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }


    @Override public boolean onInterceptHoverEvent(MotionEvent event) {


        if(canScroll) {
            return super.onInterceptHoverEvent(event);
        }

        return false;
    }

    float _downX;
    float _downY;
    boolean _fire;
}
