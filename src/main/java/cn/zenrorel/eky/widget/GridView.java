/*
 * Abstract view that splits its padded area into a grid and leaves the content of each cell to a
 * subclass. setGrid and onSizeChanged keep the cell size current and pass it to onCellSizeChanged.
 * onDraw walks every row and column, translates the canvas to the cell origin and calls onDrawCell
 * only for cells that reach the clip area. When exactly one dimension is fixed, onMeasure derives
 * the other so that each cell comes out square.
 */
package cn.zenrorel.eky.widget;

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
        // Cell sizes use integer division. For example, 100px over 3 columns gives 33px each,
        // leaving 1px unused. Zero or negative counts give 0. Subclasses are told on every size
        // or grid change.
        if (_columnCount > 0 && _rowCount > 0) {
            _cellWidth = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0)
                    / _columnCount;
            _cellHeight = Math.max(getHeight() - getPaddingTop() - getPaddingBottom(), 0)
                    / _rowCount;
        } else {
            _cellWidth = 0;
            _cellHeight = 0;
        }
        onCellSizeChanged(_cellWidth, _cellHeight);
    }

    public void setGrid(int rowCount, int columnCount) {

        if (columnCount != _columnCount || rowCount != _rowCount) {
            _columnCount = columnCount;
            _rowCount = rowCount;
            // A layout pass that keeps the size does not call onSizeChanged, so the cells are
            // sized here.
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            // Layout is requested as well because onMeasure derives the free dimension from the
            // counts.
            requestLayout();
        }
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

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int j = 0; j < _rowCount; j++) {
            for (int i = 0; i < _columnCount; i++) {
                // Origins are computed from the full width rather than multiplied from _cellWidth,
                // so leftover pixels spread across the row. For example, 101px over 3 columns
                // gives origins 0, 33 and 67 while each cell stays 33px wide.
                int x = i * width / _columnCount + getPaddingLeft();
                int y = j * height / _rowCount + getPaddingTop();

                // Reads the clip into the shared scratch rect so cells outside the area being
                // redrawn are skipped.
                canvas.getClipBounds(_tempRect);
                if (_tempRect.intersects(x, y, x + _cellWidth, y + _cellHeight)) {
                    // Saving and restoring around each cell keeps one cell's translate, and
                    // anything onDrawCell changes, from leaking into the next.
                    final int count = canvas.save();
                    canvas.translate(x, y);
                    onDrawCell(canvas, j, i);
                    canvas.restoreToCount(count);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (_columnCount > 0 && _rowCount > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            if (widthMode == MeasureSpec.EXACTLY) {
                if (heightMode != MeasureSpec.EXACTLY) {
                    int w = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
                    // Width fixed: for a 5 by 7 grid and 700px of content width, height becomes
                    // 500px plus padding, so cells are 100px square. Under AT_MOST the result is
                    // capped by the parent's limit.
                    int h = w * _rowCount / _columnCount + getPaddingTop() + getPaddingBottom();

                    if (heightMode == MeasureSpec.AT_MOST) {
                        super.onMeasure(widthMeasureSpec,
                                MeasureSpec.makeMeasureSpec(Math.min(height, h),
                                        MeasureSpec.AT_MOST));
                    } else {
                        super.onMeasure(widthMeasureSpec,
                                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                    }

                    return;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // Height fixed: the mirror case, deriving width from height times columns over
                // rows.
                int h = Math.max(height - getPaddingTop() - getPaddingBottom(), 0);
                int w = h * _columnCount / _rowCount + getPaddingLeft() + getPaddingRight();

                if (widthMode == MeasureSpec.AT_MOST) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(Math.min(width, w),
                            MeasureSpec.AT_MOST), heightMeasureSpec);
                } else {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                }

                return;
            }
        }

        // Both dimensions fixed, neither fixed, or no grid yet: default View measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Called with 0 and 0 when either count is not positive. It is also called from setGrid, even
     * before the view has a size.
     */
    protected abstract void onCellSizeChanged(int cellWidth, int cellHeight);

    /**
     * The canvas origin is the cell's top-left corner; row comes first, then column, both
     * zero-based.
     */
    protected abstract void onDrawCell(Canvas canvas, int row, int column);

    /**
     * Scratch rect reused for every clip check so onDraw does not allocate.
     */
    final Rect _tempRect = new Rect();
}
