/*
 * Arranges the child views in an even grid with a fixed number of columns, filling it row by row.
 * onMeasure sizes each child to exactly its cell within the padded area. onLayout then places each
 * child at the start of that cell, using the child's measured size. Both passes use the same
 * integer cell edges, so the positions match the sizes and the cells add up to the full area.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AverageLayout extends ViewGroup {

    /**
     * Number of columns, which is always at least 1. The default of 1 stacks the children in one
     * column.
     */
    private int _columnCount = 1;

    public AverageLayout(final Context context) {
        super(context);
    }

    public AverageLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Values below 1 are rejected because both layout passes divide by this count. A relayout is
     * requested only when the value actually changes.
     */
    public void setColumnCount(final int columnCount) {
        if(columnCount < 1){
            throw new IllegalArgumentException();
        }
        if(columnCount != _columnCount) {
            _columnCount = columnCount;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int measureWidth = r - l - getPaddingLeft() - getPaddingRight();
        final int measureHeight = b - t - getPaddingTop() - getPaddingBottom();

        final int startX = getPaddingLeft();
        final int startY = getPaddingTop();

        final int childCount = getChildCount();
        // Row count uses ceiling division: 7 children in 3 columns gives (3+7-1)/3 = 3 rows. With
        // no children it is 0, but the loop below then never runs, so nothing divides by it.
        final int rowCount = (_columnCount + childCount - 1) / _columnCount;

        for(int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            final int column = i % _columnCount;
            final int row = i / _columnCount;
            // Same edge formula as in onMeasure, so each child starts exactly where its measured
            // cell begins.
            final int left = column * measureWidth / _columnCount + startX;
            final int top = row * measureHeight / rowCount + startY;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight(), 0);
        final int heightSize = Math.max(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom(), 0);

        final int childCount = getChildCount();
        final int rowCount = (_columnCount + childCount - 1) / _columnCount;

        for(int i = 0; i < childCount; ++i) {
            final int column = i % _columnCount;
            final int row = i / _columnCount;
            // Width is the difference between two neighbouring edges, so rounding is spread out:
            // 100 px across 3 columns gives edges 0, 33, 66, 100 and widths 33, 33, 34.
            final int width = (column + 1) * widthSize / _columnCount - column * widthSize / _columnCount;
            final int height = (row + 1) * heightSize/ rowCount - row * heightSize/ rowCount;
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The layout's own size comes from the incoming specs. Children do not affect it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
