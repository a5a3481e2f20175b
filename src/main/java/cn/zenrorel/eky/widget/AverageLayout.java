/*
 * Splits its padded area into an even grid of _columnCount columns and as many rows as the
 * children need, one child per cell in index order, row by row. onMeasure gives each child exact
 * specs for its cell's size. onLayout then places each child at its cell's top-left corner using
 * that measured size. setColumnCount rejects values below 1 and requests a new layout only when
 * the value actually changes.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AverageLayout extends ViewGroup {

    public AverageLayout(Context context) {
        super(context);
    }

    public AverageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int _columnCount = 1;

    public void setColumnCount(int columnCount) {
        if (columnCount < 1) {
            throw new IllegalArgumentException();
        }

        if (columnCount != _columnCount) {
            _columnCount = columnCount;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int w = r - l - getPaddingLeft() - getPaddingRight();
        final int h = b - t - getPaddingTop() - getPaddingBottom();

        final int xBase = getPaddingLeft();
        final int yBase = getPaddingTop();

        final int childCount = getChildCount();
        // Ceiling division: 7 children in 3 columns gives (3 + 7 - 1) / 3 = 3 rows; with no
        // children it is 0, but the loop then never runs.
        final int rowCount = (_columnCount + childCount - 1) / _columnCount;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            final int column = i % _columnCount;
            final int row = i / _columnCount;
            // Uses the same rounded-down boundaries as onMeasure, so adjacent cells neither
            // overlap nor leave gaps.
            final int xFrom = w * column / _columnCount;
            final int yFrom = h * row / rowCount;

            child.layout(xBase + xFrom, yBase + yFrom,
                    xBase + xFrom + child.getMeasuredWidth(),
                    yBase + yFrom + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clamping at 0 keeps padding wider than the spec from producing negative cell sizes.
        final int w = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0);
        final int h = Math.max(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(), 0);
        final int childCount = getChildCount();
        final int rowCount = (_columnCount + childCount - 1) / _columnCount;
        for (int i = 0; i < childCount; i++) {
            final int column = i % _columnCount;
            final int row = i / _columnCount;
            // Each size is the difference of two rounded-down boundaries, which spreads the
            // remainder: w = 100 over 3 columns gives boundaries 0, 33, 66, 100 and widths 33, 33,
            // 34.
            final int cw = (column + 1) * w / _columnCount - column * w / _columnCount;
            final int ch = (row + 1) * h / rowCount - row * h / rowCount;

            View child = getChildAt(i);
            final int childWidthSpec = MeasureSpec
                    .makeMeasureSpec(cw, MeasureSpec.EXACTLY);
            final int childHeightSpec = MeasureSpec.makeMeasureSpec(ch,
                    MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
        }

        // Sets this view's own size from the incoming specs rather than from the children; under
        // UNSPECIFIED it falls back to the suggested minimum.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
