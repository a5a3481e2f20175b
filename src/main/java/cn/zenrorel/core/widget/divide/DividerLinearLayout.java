/*
 * Draws the dividers of a vertical layout itself, from the left padding plus an extra inset out to
 * the right padding edge, and leaves horizontal layouts and a null divider to LinearLayout. It
 * keeps its own reference to the divider drawable, read in the constructor and kept in step by
 * setDividerDrawable. The showDividers flags decide which visible children get a divider above or
 * below them.
 */
package cn.zenrorel.core.widget.divide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose dividers (setDividerDrawable, setShowDividers) can start further in on the
 * left than the children, set with setDividerPaddingLeft. A vertical layout draws them itself;
 * a horizontal one draws them the LinearLayout way.
 */
public class DividerLinearLayout extends LinearLayout {

    private Drawable mDivider;
    private int mDividerPaddingLeft;

    public DividerLinearLayout(Context context) {
        this(context, null);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Picks up whatever divider was already installed while the attributes were applied.
        mDivider = getDividerDrawable();
    }

    public void setDividerPaddingLeft(int paddingLeft) {
        mDividerPaddingLeft = paddingLeft;
        invalidate();
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        mDivider = divider;
        super.setDividerDrawable(divider);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Horizontal layouts, or a layout with no divider, keep LinearLayout's own divider
        // drawing.
        if (mDivider == null || getOrientation() != VERTICAL) {
            super.onDraw(canvas);
            return;
        }
        int show = getShowDividers();
        int height = mDivider.getIntrinsicHeight();
        int left = getPaddingLeft() + mDividerPaddingLeft;
        int right = getWidth() - getPaddingRight();
        View last = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The first visible child is tested against the beginning flag and each later visible
            // child against the middle flag. GONE children are skipped, so they neither get a
            // divider nor count as the first child.
            boolean draw = last == null ? (show & SHOW_DIVIDER_BEGINNING) != 0 : (show & SHOW_DIVIDER_MIDDLE) != 0;
            if (draw) {
                // The divider sits just above the child's top margin. A child with top 100,
                // topMargin 8 and a 2px divider gets bounds from 90 to 92.
                int top = child.getTop() - ((LayoutParams) child.getLayoutParams()).topMargin - height;
                mDivider.setBounds(left, top, right, top + height);
                mDivider.draw(canvas);
            }
            last = child;
        }
        // The end divider goes below the last visible child's bottom margin. When no child is
        // visible, nothing is drawn.
        if (last != null && (show & SHOW_DIVIDER_END) != 0) {
            int top = last.getBottom() + ((LayoutParams) last.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + height);
            mDivider.draw(canvas);
        }
    }
}
