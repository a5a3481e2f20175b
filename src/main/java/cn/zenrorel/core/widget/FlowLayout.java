/*
 * Places children in rows: onMeasure measures each visible child with margins and sums row widths
 * and heights into its own size, and onLayout repeats the same row breaking from the measured
 * sizes, then shifts rows by the flow gravity. Both passes must break rows the same way, so a
 * change to one breaking rule needs the same change in the other. GONE children take no space, and
 * children must carry MarginLayoutParams.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 * The flow gravity places each row horizontally (LEFT, CENTER_HORIZONTAL, RIGHT) and the block of
 * rows vertically (TOP, CENTER_VERTICAL, BOTTOM) when the layout is taller than its rows.
 */
public class FlowLayout extends ViewGroup {

    private int mFlowGravity = Gravity.TOP | Gravity.LEFT;
    /**
     * Both gaps are in pixels and start at 0; the column gap goes only between neighbours in a
     * row, the row gap only between rows.
     */
    private int mRowPadding, mColumPadding;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlowGravity(int gravity) {
        if (mFlowGravity != gravity) {
            mFlowGravity = gravity;
            requestLayout();
        }
    }

    public int getFlowGravity() {
        return mFlowGravity;
    }

    /** Vertical gap between rows, in px. */
    public void setRowPadding(int px) {
        mRowPadding = px;
        requestLayout();
    }

    /** Horizontal gap between neighbours in a row, in px. */
    public void setColumPadding(int px) {
        mColumPadding = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so every child fits on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The child gets the whole width spec less this layout's padding and the child's
            // margins, not the space left in the current row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int gap = lineWidth > 0 ? mColumPadding : 0;
            // A row breaks only when it already holds a child, so a child wider than the limit
            // still takes a row of its own; e.g. limit 300, row 250, gap 8, child 60: 318 > 300
            // starts a new row.
            if (lineWidth > 0 && lineWidth + gap + w > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight + mRowPadding;
                lineWidth = 0;
                lineHeight = 0;
                gap = 0;
            }
            lineWidth += gap + w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last row is never closed inside the loop, so it is added here; the width is the
        // widest row plus padding.
        usedWidth = Math.max(usedWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        usedHeight += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the result at an AT_MOST size and replaces it with an EXACTLY size.
        setMeasuredDimension(resolveSize(Math.max(usedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(usedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        List<List<View>> lines = new ArrayList<>();
        List<Integer> lineWidths = new ArrayList<>();
        List<Integer> lineHeights = new ArrayList<>();
        List<View> line = new ArrayList<>();
        int lineWidth = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int gap = line.isEmpty() ? 0 : mColumPadding;
            if (!line.isEmpty() && lineWidth + gap + w > maxLineWidth) {
                lines.add(line);
                lineWidths.add(lineWidth);
                lineHeights.add(lineHeight);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
                gap = 0;
            }
            line.add(child);
            lineWidth += gap + w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Closes the last open row; with no visible children no row exists and nothing is laid
        // out.
        if (!line.isEmpty()) {
            lines.add(line);
            lineWidths.add(lineWidth);
            lineHeights.add(lineHeight);
        }
        int totalHeight = 0;
        // Row heights plus one row gap between each pair: heights 40 and 30 with gap 10 give 80.
        for (int h : lineHeights) totalHeight += h + mRowPadding;
        if (!lineHeights.isEmpty()) totalHeight -= mRowPadding;
        // Negative when the rows are taller than the layout, so BOTTOM or CENTER_VERTICAL then
        // shift rows upward past the top padding.
        int freeHeight = getHeight() - getPaddingTop() - getPaddingBottom() - totalHeight;
        int vertical = mFlowGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int top = getPaddingTop();
        if (vertical == Gravity.BOTTOM) {
            top += freeHeight;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top += freeHeight / 2;
        }
        // getAbsoluteGravity maps START and END to LEFT or RIGHT for the layout direction, so they
        // work like the absolute values.
        int horizontal = Gravity.getAbsoluteGravity(mFlowGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < lines.size(); i++) {
            // Free space of this row: limit 300 and row 240 give 60, so RIGHT starts at padding +
            // 60 and CENTER_HORIZONTAL at padding + 30.
            int free = maxLineWidth - lineWidths.get(i);
            int left = getPaddingLeft();
            if (horizontal == Gravity.RIGHT) {
                left += free;
            } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left += free / 2;
            }
            for (View child : lines.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                // The gap is added after every child, the last included, but only a following
                // child in the same row uses it.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + mColumPadding;
            }
            top += lineHeights.get(i) + mRowPadding;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Plain LayoutParams are wrapped so the MarginLayoutParams casts in onMeasure and onLayout
        // succeed.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
