/*
 * Reports press, click and long-click for a whole view through a GestureDetector, with no hit
 * testing. onTouch consumes every event of its view, feeds it to the detector and then releases
 * the press on UP or CANCEL. After a tap, onPressed(false) therefore arrives twice, once from
 * onSingleTapUp and once from onTouch, so implementations must tolerate repeats.
 */
package cn.zenrorel.eky.appt;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class PageTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

    View _view;
    GestureDetector _gd;

    protected abstract void onClicked();
    protected abstract void onPressed(MotionEvent e, boolean pressed);

    public PageTouchListener(View view) {
        _view = view;
        _gd = new GestureDetector(view.getContext(), this);
        _gd.setIsLongpressEnabled(true);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        onPressed(e, true);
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
        onLongClick (e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Override to act on a long press; this default only releases the press, which is released
     * again at UP anyway.
     */
    protected void onLongClick(MotionEvent e) {
        onPressed(e, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != _view) return false;
        _gd.onTouchEvent(event);
        // The masked action is used, so a secondary pointer lifting does not count as UP.
        int act = event.getActionMasked();
        if (act == MotionEvent.ACTION_CANCEL || act == MotionEvent.ACTION_UP) {
            onPressed(event, false);
        }
        return true;
    }
}
