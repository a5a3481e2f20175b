/*
 * Draws the adapter's item views in a vertical column centred on currentItem, shifted by
 * scrollingOffset while a finger drags. An optional drawable can cover the middle row, and
 * gradient shadows can cover the rows above and below it. Item views come from the adapter into a
 * slot array that is reused across draws. The measured height of item 0 is cached and sets every
 * row's height as well as the view's own height. Touch moves feed scrollBy, which turns each half
 * row of travel into a step of currentItem through setCurrentItem, so listeners fire during the
 * drag. On release an animator brings the offset back to zero.
 */
package cn.zenrorel.eky.widget.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.zenrorel.eky.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items with the current item in the middle. Dragging turns
 * the wheel item by item and it settles on the nearest item; a cyclic wheel goes round past its
 * ends. Changing listeners hear every change of the current item.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private boolean drawShadows = true;
    private Drawable centerDrawable;
    /**
     * Zero means not measured yet; itemHeight() fills it lazily and invalidateWheel resets it.
     */
    private int itemHeight = 0;
    /** How far the items are shifted down from their places, in pixels. */
    private int scrollingOffset = 0;
    /**
     * Advanced only by the whole pixels already applied, so fractional movement carries over to
     * the next move event.
     */
    private float lastTouchY;
    private ValueAnimator settleAnimator;
    /**
     * One reusable view per drawn slot, passed back to the adapter as convertView; resized by
     * itemView and emptied by invalidateWheel(true).
     */
    private View[] itemViews = new View[0];
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Each gradient runs from opaque dark at the outer edge to transparent towards the middle row.
     */
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xFF111111, 0x00AAAAAA});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xFF111111, 0x00AAAAAA});
    /**
     * onChanged keeps the cached views for reuse, while onInvalidated drops them; both force a
     * fresh measure.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The number of rows changes both the slot count and the measured height, so this needs a
        // full relayout with cleared views.
        invalidateWheel(true);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * The drawable over the current item.
     */
    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * The observer moves from the old adapter to the new one, so only the current adapter's
     * changes reach this wheel. currentItem is left as it is.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item: wrapped round on a cyclic wheel, kept within the items
     * otherwise.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no items nothing changes and no listener is called.
        if (count == 0) return;
        if (isCyclic) {
            // Wraps in both directions, e.g. count 10: index -3 becomes 7 and index 12 becomes 2;
            // a non-cyclic wheel would clamp 12 to 9.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Listeners hear only real changes and get the old and new index; the redraw below happens
        // either way.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    /**
     * Measures and draws the items again, e.g. after their text size changed; clearCaches also
     * drops the item views.
     */
    public void invalidateWheel(boolean clearCaches) {
        // Clearing the array makes itemView allocate fresh slots, so the adapter builds new views.
        if (clearCaches) {
            itemViews = new View[0];
        }
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View itemView(int slot, int index) {
        // One extra slot above and one below the visible rows, e.g. 5 visible gives half 3 and 7
        // slots, so rows sliding in during a drag are already drawn.
        int size = (visibleItems / 2 + 1) * 2 + 1;
        if (itemViews.length != size) {
            itemViews = new View[size];
        }
        int count = itemsCount();
        if (isCyclic && count > 0) {
            index = ((index % count) + count) % count;
        }
        // Indexes past either end of a non-cyclic wheel get the adapter's empty item, which keeps
        // the first and last items able to reach the middle row.
        View view = index >= 0 && index < count
                ? viewAdapter.getItem(index, itemViews[slot], null)
                : viewAdapter.getEmptyItem(itemViews[slot], null);
        itemViews[slot] = view;
        return view;
    }

    private int itemHeight() {
        if (itemHeight == 0 && itemsCount() > 0) {
            // Item 0 is measured at its natural size and its height is taken for every row; slot 0
            // is later reused by onDraw.
            View view = itemView(0, 0);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width the parent offers; only when none is given does the width fall back to
        // item 0's natural width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0 && itemsCount() > 0) {
            View view = itemView(0, 0);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
        }
        // E.g. rows of 40 px, 5 visible and no padding give 200; resolveSize then fits this to the
        // parent's limits.
        int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = itemHeight();
        if (height == 0) return;
        int half = visibleItems / 2 + 1;
        // Top of the middle row, e.g. view height 200 and row height 40 give 80.
        int centerTop = (getHeight() - height) / 2;
        int width = getWidth();
        // Runs from -half to half, which draws one partial row beyond each visible edge.
        for (int i = -half; i <= half; i++) {
            View view = itemView(i + half, currentItem + i);
            // Reused views may have been measured for another size, so each one is measured and
            // laid out to exactly one row before drawing.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            canvas.save();
            // E.g. i = -1 with rows of 40, centerTop 80 and offset 10 draws that row at y = 50.
            canvas.translate(0, centerTop + i * height + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, width, centerTop + height);
            centerDrawable.draw(canvas);
        }
        if (drawShadows) {
            // The shadows fill everything above and below the middle row.
            topShadow.setBounds(0, 0, width, centerTop);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, centerTop + height, width, getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event go to other views when the wheel cannot scroll.
        if (!isEnabled() || itemsCount() == 0 || itemHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running settle, so the drag continues from the current
                // offset.
                if (settleAnimator != null) settleAnimator.cancel();
                lastTouchY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates, so sub-pixel motion stays in the gap between the event's y
                // and lastTouchY.
                int dy = (int) (event.getY() - lastTouchY);
                scrollBy(dy);
                lastTouchY += dy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Shifts the items down by dy pixels; every item height passed makes the item above (or
     * below) the current one.
     */
    private void scrollBy(int dy) {
        int height = itemHeight();
        scrollingOffset += dy;
        // E.g. rows of 40: an offset of 25 passes 20, so it becomes -15 and the item above becomes
        // current, keeping the view steady on screen.
        while (scrollingOffset > height / 2) {
            // A non-cyclic wheel at its first item cannot step up, so the offset is capped at half
            // a row instead.
            if (!isCyclic && currentItem == 0) {
                scrollingOffset = Math.min(scrollingOffset, height / 2);
                break;
            }
            scrollingOffset -= height;
            setCurrentItem(currentItem - 1);
        }
        // Mirror case for upward drags: past minus half a row, the item below becomes current, and
        // at the last item of a non-cyclic wheel the offset is capped.
        while (scrollingOffset < -height / 2) {
            if (!isCyclic && currentItem == itemsCount() - 1) {
                scrollingOffset = Math.max(scrollingOffset, -height / 2);
                break;
            }
            scrollingOffset += height;
            setCurrentItem(currentItem + 1);
        }
        invalidate();
    }

    private void settle() {
        // The current item was already chosen during the drag, so settling only animates the
        // leftover offset to zero over 150 ms.
        settleAnimator = ValueAnimator.ofInt(scrollingOffset, 0);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(animation -> {
            scrollingOffset = (int) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.start();
    }
}
