/*
 * Feeds touch events for a single view into a GestureDetector and turns them into press, release,
 * click and long-press callbacks. Subclasses supply onClicked and onPressed and may override
 * onLongClick. Scroll and fling are not handled.
 */
package cn.zenrorel.agenda.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class PageTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
    View _view;
    GestureDetector _gd;

    public PageTouchListener(View view) {
        _view = view;
        _gd = new GestureDetector(view.getContext(), this);
        _gd.setIsLongpressEnabled(true);
    }

    protected abstract void onClicked();

    protected abstract void onPressed(MotionEvent e, boolean pressed);

    @Override
    public boolean onDown(MotionEvent e) {
        onPressed(e, true);
        // Returning false here does not cut off the gesture, because onTouch always consumes the
        // events itself.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onPressed(e, false);
        onClicked();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        onLongClick(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Compared by reference, so events for any other view are left unhandled.
        if(!(v == _view))
            return false;

        _gd.onTouchEvent(event);
        int actionId = event.getActionMasked();
        if(actionId == MotionEvent.ACTION_CANCEL || actionId == MotionEvent.ACTION_UP){
            // Up also follows a tap that already reported release in onSingleTapUp, so one tap can
            // produce two release calls.
            onPressed(event, false);
        }
        return true;
    }

    /**
     * Default long-press handling only clears the pressed state.
     */
    protected void onLongClick(MotionEvent e) {
        onPressed(e, false);
    }
}
