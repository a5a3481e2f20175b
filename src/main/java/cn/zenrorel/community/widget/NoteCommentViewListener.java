package cn.zenrorel.community.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for a comment in a post's detail: a tap on it calls onPressed with the touch
 * event (the page reads its position); the other gestures go to the GestureDetector callbacks.
 */
public abstract class NoteCommentViewListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

    private final GestureDetector detector;

    public NoteCommentViewListener(Context context) {
        detector = new GestureDetector(context, this);
    }

    protected abstract void onPressed(MotionEvent event);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onPressed(e);
        return true;
    }
}
