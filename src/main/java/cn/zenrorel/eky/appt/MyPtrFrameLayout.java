/*
 * Extends the pull-to-refresh layout so that horizontal or small drags skip its touch handling.
 * dispatchTouchEvent records the down point and, on each move, routes the event through
 * dispatchTouchEventSupper until the drag qualifies. Once _fire is set it stays set until the next
 * ACTION_DOWN. Every other action goes to the PtrFrameLayout dispatch.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyPtrFrameLayout extends PtrFrameLayout {
    final int touchSlop;
    float _downX, _downY;
    boolean _fire;

    public MyPtrFrameLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            _downX = e.getX();
            _downY = e.getY();
            _fire = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(e.getX() - _downX);
            float dy = Math.abs(e.getY() - _downY);
            // only a clearly vertical drag hands the gesture to pull-to-refresh
            if (dy > touchSlop && dy > dx * 2.0f) {
                // With a slop of 16 px, dx 10 and dy 30 qualifies (30 > 16 and 30 > 20); dx 20 and
                // dy 30 does not (30 < 40).
                _fire = true;
            }
            if (!_fire) {
                return dispatchTouchEventSupper(e);
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
