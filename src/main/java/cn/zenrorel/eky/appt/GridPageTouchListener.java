/*
 * Maps touches on a view to cells of a fixed column-by-row grid and turns GestureDetector
 * callbacks into per-cell press, click and long-click events for subclasses. onTouch feeds every
 * event to the detector, whose callbacks share the current Hit in _hit and whether its pressed
 * state is showing in _pressShown; onTouch then clears both on UP or CANCEL. A tap whose press was
 * not yet shown gets a brief pressed flash, which an UnpressRunnable undoes later from the
 * main-thread handler, tracked in _unpressRunnables.
 */
package cn.zenrorel.eky.appt;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;

public abstract class GridPageTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Shared by every instance and bound to the main looper, so delayed unpress callbacks reach
     * onPressed on the UI thread.
     */
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Pending unpress callbacks keyed by Hit; Hit equality covers the down point as well as the
     * cell, so only a later touch at exactly the same point finds and cancels an earlier one.
     */
    final HashMap<Hit, UnpressRunnable> _unpressRunnables = new HashMap<>();
    final View _view;
    final GestureDetector _gd;
    final int _columnCount, _rowCount;

    /**
     * Cell under the current touch, or null when the touch began outside the grid or the gesture
     * has ended.
     */
    Hit _hit;
    boolean _pressShown;

    public GridPageTouchListener(View view, int columnCount, int rowCount) {
        _view = view;
        _gd = new GestureDetector(view.getContext(), this);
        _gd.setIsLongpressEnabled(true);
        _columnCount = columnCount;
        _rowCount = rowCount;
    }

    /**
     * Subtracts padding from both the size and the touch point, then scales: with an inner width
     * of 700 and 7 columns, x = 350 gives 350 * 7 / 700 = 3. Returns null when the inner area is
     * empty, which also keeps the divisions below from dividing by zero.
     */
    Hit hitTest(MotionEvent e) {
        int w = _view.getWidth();
        int h = _view.getHeight();
        w -= _view.getPaddingLeft() + _view.getPaddingRight();
        h -= _view.getPaddingTop() + _view.getPaddingBottom();
        if (w < 1 || h < 1) {
            return null;
        }

        int x = (int)e.getX();
        int y = (int)e.getY();
        x -= _view.getPaddingLeft();
        y -= _view.getPaddingTop();
        int column = x * _columnCount / w;
        int row = y * _rowCount / h;
        // The x < 0 and y < 0 checks are needed because integer division truncates toward zero: x
        // = -50 in a 700-wide area still yields column 0.
        return x < 0 || y < 0 || column < 0 || column >= _columnCount || row < 0 || row >= _rowCount ? null :
                new Hit(x, y, column, row);
    }

    protected abstract void onClicked(Hit hit);
    protected abstract void onLongClick(Hit hit, MotionEvent event);
    protected abstract void onPressed(Hit hit, boolean pressed);

    /**
     * Releases any earlier hit, then presses the new cell at once; the returned value flows back
     * through onTouch, so a touch outside the grid is not claimed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (_hit != null) {
            onPressed(_hit, false);
        }
        _pressShown = false;
        _hit = hitTest(e);
        if (_hit != null) {
            _pressShown = true;
            onPressed(_hit, true);
        }
        return _hit != null;
    }

    /**
     * Cancels a pending flash-unpress for an equal Hit before pressing, so that runnable cannot
     * clear the press shown now.
     */
    @Override
    public void onShowPress(MotionEvent e) {
        if (_hit != null) {
            UnpressRunnable r = _unpressRunnables.remove(_hit);
            if (r != null) HANDLER.removeCallbacks(r);
            _pressShown = true;
            onPressed(_hit, true);
        }
    }

    /**
     * If the press is already shown it is released here, and clearing _pressShown keeps onTouch
     * from releasing it again. Otherwise the cell is shown pressed for the system pressed-state
     * duration. onClicked follows in both cases.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (_hit == null) return false;
        if (_pressShown) {
            onPressed(_hit, false);
            _pressShown = false;
        } else {
            onPressed(_hit, true);
            // Constructing the runnable registers it in _unpressRunnables.
            HANDLER.postDelayed(new UnpressRunnable(_hit), ViewConfiguration.getPressedStateDuration());
        }
        onClicked (_hit);
        return true;
    }

    /**
     * After a long click the press stays shown until onTouch sees UP or CANCEL.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (_hit != null) {
            onLongClick (_hit, e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != _view) return false;
        // The detector runs first so that tap callbacks still see _hit before it is cleared below.
        boolean r = _gd.onTouchEvent(event);
        int act = event.getAction();
        if ((act == MotionEvent.ACTION_CANCEL || act == MotionEvent.ACTION_UP) && _hit != null) {
            if (_pressShown) {
                onPressed(_hit, false);
            }
            _hit = null;
            _pressShown = false;
        }
        return r;
    }
    /**
     * Delayed release of one hit's pressed state; it removes its own map entry when run.
     */
    class UnpressRunnable implements Runnable {
        final Hit hit;
        UnpressRunnable(Hit hit) {
            this.hit = hit;
            _unpressRunnables.put (hit, this);
        }

        @Override
        public void run() {
            _unpressRunnables.remove (hit);
            GridPageTouchListener.this.onPressed(hit, false);
        }
    }

    /**
     * Down point relative to the padded content area plus its cell; equals and hashCode use all
     * four fields so a Hit can serve as a map key.
     */
    public static class Hit {
        public final int downX, downY;
        public final int column, row;
        public Hit(int downX, int downY, int column, int row) {
            this.downX = downX;
            this.downY = downY;
            this.column = column;
            this.row = row;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Hit hit = (Hit) o;

            return downX == hit.downX && downY == hit.downY && column == hit.column && row == hit.row;
        }

        @Override
        public int hashCode() {
            int result = downX;
            result = 31 * result + downY;
            result = 31 * result + column;
            result = 31 * result + row;
            return result;
        }
    }
}
