/*
 * Pull-to-refresh frame that lets a gesture reach the refresh drag only once it has become mainly
 * vertical. A down event records the start point and clears _fire. Moves are then compared on both
 * axes, and until _fire is set they go to dispatchTouchEventSupper rather than the refresh-aware
 * dispatch.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 仅支持上下拖动的下拉刷新组件，左右移动不会触发拖动刷新
 */
public class MyPtrFrameLayout extends PtrFrameLayout {
    public MyPtrFrameLayout(Context context)
    {
        super(context);
    }
    public MyPtrFrameLayout(Context context, AttributeSet attrs)
    {
        super(context,attrs);
    }
    public MyPtrFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context,attrs,defStyle);
    }

    float _downX, _downY;
    boolean _fire;
    /**
     * The slop value is read in a field initializer, which runs after the super constructor, so
     * the context is already set.
     */
    final int touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
            _downX = event.getX();
            _downY = event.getY();

            _fire = false;
        }else if(event.getActionMasked() == MotionEvent.ACTION_MOVE){
            float distX = Math.abs(event.getX() - _downX);
            float distY = Math.abs(event.getY() - _downY);
            // For example, with slop 8 a move of dx 10 and dy 30 passes, since 30 > 8 and 30 > 20.
            // Once set, _fire stays true until the next down.
            if (distY > touchSlop && distY > distX * 2) {
                _fire = true;
            }
            if (!_fire) {
                return dispatchTouchEventSupper(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
