/*
 * Turns touches on one view into clicks, long clicks and pressed-state changes on the cells of an
 * evenly divided grid of columns and rows. onTouch feeds each event to a GestureDetector whose
 * callbacks are this object; they hit-test the down position into a Hit and call the abstract
 * hooks, and subclasses decide what each hook means. Pending delayed-unpress runnables are kept in
 * a map keyed by Hit, so onShowPress can cancel one for an equal Hit.
 */
package cn.zenrorel.agenda.view;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;

public abstract class GridPageTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Holds the down position relative to the padding together with the cell. Equality and
     * hashCode use all four values so a Hit can key the pending-unpress map, which means two
     * touches on the same pixel share a key.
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

            final Hit hit = (Hit) o;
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

    final GestureDetector _gd;
    final View _view;
    Hit _hit;
    boolean _pressShown;
    /**
     * This field is public and mutable; hitTest reads it on every down, so a new column count
     * applies from the next touch.
     */
    public int _columnCount;

    final int _rowCount;

    public void setColumnCount(int count) {
        _columnCount = count;
    }

    /**
     * One main-looper Handler shared by every instance posts the delayed unpress runnables.
     */
    final static Handler HANDLER = new Handler(Looper.getMainLooper());

    final HashMap<Hit, UnpressRunnable> _unpressRunnables = new HashMap<>();

    public GridPageTouchListener(final View view, final int columnCount, final int rowCount) {
        _view = view;
        _gd = new GestureDetector(view.getContext(), this);
        _gd.setIsLongpressEnabled(true);
        _columnCount = columnCount;
        _rowCount = rowCount;
    }

    /**
     * Returns null when the content area is empty or the point falls outside the grid, and every
     * caller treats null as a miss.
     */
    Hit hitTest(MotionEvent e) {
        int w = _view.getWidth() - _view.getPaddingLeft() - _view.getPaddingRight();
        int h = _view.getHeight() - _view.getPaddingTop() - _view.getPaddingBottom();
        if (w < 1 || h < 1) {
            return null;
        }

        final int x = (int)e.getX();
        final int y = (int)e.getY();

        final int x2 = x - _view.getPaddingLeft();
        final int y2 = y - _view.getPaddingTop();
        // With w=400 and 4 columns, x2=250 gives 1000/400 = 2. Division truncates toward zero, so
        // x2=-50 gives column 0, so negative offsets are rejected separately.
        final int c = _columnCount * x2 / w;
        final int r = _rowCount * y2 / h;
        if (x2 < 0 || y2 < 0 || c < 0 || c >= _columnCount || r < 0 || r >= _rowCount) {
            return null;
        }

        return new Hit(x2, y2, c, r);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (v != _view) {
            return false;
        }

        final boolean handled = _gd.onTouchEvent(e);
        final int action = e.getAction();
        // On up or cancel, any press still shown is cleared and the hit forgotten, so the next
        // gesture starts fresh.
        if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) && _hit != null) {
            if (_pressShown) {
                onPressed(_hit, false);
            }

            _hit = null;
            _pressShown = false;
        }

        // For a down event the detector's result follows onDown, so a touch outside the grid
        // reports as unhandled.
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // For horizontal scrolling, might not hit up event after touch down.
        if (_hit != null) {
            onPressed(_hit, false);
        }

        // After this line, _pressShown is true exactly when the down hit a cell.
        _pressShown = false;

        _hit = hitTest(e);
        if (_hit != null) {
            _pressShown = true;
            onPressed(_hit, true);
        }

        return _hit != null;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (_hit == null) {
            return;
        }

        // Removing the pending unpress for an equal Hit stops it from clearing the press that is
        // about to be shown.
        final UnpressRunnable unpressRunnable = _unpressRunnables.remove(_hit);
        if (unpressRunnable != null) {
            HANDLER.removeCallbacks(unpressRunnable);
        }

        _pressShown = true;
        onPressed(_hit, true);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (_hit == null) {
            return false;
        }

        // If a press is showing it is cleared at once. Otherwise the cell flashes pressed and an
        // unpress is posted after the platform's pressed-state duration. Either way onClicked
        // follows.
        if (_pressShown) {
            onPressed(_hit, false);
            _pressShown = false;
        } else {
            onPressed(_hit, true);
            HANDLER.postDelayed(new UnpressRunnable(_hit), ViewConfiguration.getPressedStateDuration());
        }

        onClicked(_hit);
        return true;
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
    public void onLongPress(MotionEvent e) {
        // If the down missed the grid, _hit is null and no long click is reported.
        if (_hit != null) {
            onLongClick(_hit,e);
        }
    }

    protected abstract void onClicked(Hit hit);
    protected abstract void onLongClick(Hit hit,MotionEvent e);
    protected abstract void onPressed(Hit hit, boolean pressed);

    class UnpressRunnable implements Runnable {
        final Hit hit;

        UnpressRunnable(final Hit hit) {
            this.hit = hit;
            // Registering in the constructor replaces any earlier entry for an equal Hit; run
            // removes its own entry before unpressing, so a later onShowPress finds nothing left
            // to cancel.
            _unpressRunnables.put(hit, this);
        }

        @Override
        public void run() {
            _unpressRunnables.remove(hit);
            onPressed(hit, false);
        }
    }
}
