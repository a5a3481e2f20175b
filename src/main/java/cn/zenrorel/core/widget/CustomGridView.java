/*
 * A GridView that tells its ancestors not to intercept touches whenever it is asked whether to
 * intercept one, so an enclosing container cannot take over its gestures.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private PtrIndicator mPtrIndicator = new PtrIndicator();


    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The request travels up the parent chain, so ancestors skip their own interception for
        // the current gesture.
        requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(motionEvent);
    }




}
