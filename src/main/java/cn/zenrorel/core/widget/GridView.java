/*
 * Splits the padded area into an equal grid of rows and columns and lets a subclass draw each
 * cell. setGrid stores the counts, sizes the cells at once and asks for a new layout. onMeasure
 * derives the free dimension so cells come out square, and onSizeChanged recomputes the cell size
 * and passes it to onCellSizeChanged. onDraw moves the canvas to each cell inside the clip before
 * calling onDrawCell.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class GridView extends View {
    int _rowCount;
    int _columnCount;
    int _cellWidth;
    int _cellHeight;

    final Rect _tempRect = new Rect();


    public GridView(Context context) {
        super(context);
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // If either count is zero or below, cells become 0 by 0. Otherwise integer division drops
        // the remainder, so 100 px of content over 3 columns gives 33 px cells.
        if (_rowCount > 0 && _columnCount > 0) {
            _cellWidth = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0) / _columnCount;
            _cellHeight = Math.max(getHeight() - getPaddingTop() - getPaddingBottom(), 0) / _rowCount;
        } else {
            _cellWidth = 0;
            _cellHeight = 0;
        }

        // Called on every size or grid change, even when the cell size came out the same.
        onCellSizeChanged(_cellWidth, _cellHeight);
    }

    public void setGrid(int rowCount, int columnCount) {
        // Setting the same counts returns early; otherwise the cells are sized for the current
        // size, which a layout pass keeping the size would not redo, and a new layout is requested.
        if (columnCount == _columnCount && rowCount == _rowCount) {
            return;
        }

        _columnCount = columnCount;
        _rowCount = rowCount;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
    }

    public int getRowCount() {
        return _rowCount;
    }

    public int getColumnCount() {
        return _columnCount;
    }

    public int getCellWidth() {
        return _cellWidth;
    }

    public int getCellHeight() {
        return _cellHeight;
    }

    protected abstract void onCellSizeChanged(int cellWidth, int cellHeight);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        for (int i=0; i<_rowCount; i++) {
            for (int j=0; j<_columnCount; j++) {
                // Origins are proportional rather than j * _cellWidth, which spreads the rounding
                // remainder: 100 px over 3 columns puts them at 0, 33 and 66.
                int countingX = j * width / _columnCount + getPaddingLeft();
                int countingY = i * height / _rowCount + getPaddingTop();
                // Cells outside the current clip are skipped. Restoring to the saved count also
                // undoes any saves that onDrawCell leaves behind.
                canvas.getClipBounds(_tempRect);
                if (_tempRect.intersects(countingX, countingY, countingX + _cellWidth, countingY + _cellHeight)) {
                    int sv = canvas.save();

                    // onDrawCell always sees the cell's top left corner as (0, 0).
                    canvas.translate(countingX, countingY);
                    onDrawCell(canvas, i, j);
                    canvas.restoreToCount(sv);
                }
            }
        }
    }

    protected abstract void onDrawCell(Canvas canvas, int row, int col);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When exactly one side is EXACTLY, the other side is derived so that cells are square.
        // For example, an exact width of 300 with 2 rows, 3 columns and no padding gives a height
        // of 300*2/3 = 200, capped by the limit under AT_MOST. Both sides exact, neither exact, or
        // no grid all fall through to the default measure.
        boolean fixWidth = false;
        boolean fixHeight = false;

        if (_rowCount > 0 && _columnCount > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthMode == MeasureSpec.EXACTLY) {
                if (heightMode != MeasureSpec.EXACTLY) {
                    fixWidth = true;

                    int width = Math.max(widthSize - getPaddingLeft() - getPaddingRight(), 0);
                    int height = width * _rowCount / _columnCount + getPaddingTop() + getPaddingBottom();

                    if (heightMode == MeasureSpec.AT_MOST) {
                        height = Math.min(heightSize, height);
                        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                    } else {
                        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                    }
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                fixHeight = true;

                int height = Math.max(heightSize - getPaddingTop() - getPaddingBottom(), 0);
                int width = height * _columnCount / _rowCount + getPaddingLeft() + getPaddingRight();

                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(widthSize, width);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
                } else {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            }
        }

        if (!fixWidth && !fixHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
