/*
 * Draws text in each grid cell: a date label centred in the cell and a smaller label in its
 * top-right corner. For each cell, getCellState refills one shared CellState, and onDrawCell then
 * reads it. onCellSizeChanged scales both text sizes to the cell height. Drawing coordinates use
 * only padding and cell size, never the row or column.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

public class CalendarGridView extends GridView {
    final Paint _datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint _cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One instance is reused for every cell, so its fields are valid only right after getCellState
     * refills them.
     */
    final CellState _cellState = new CellState();
    /**
     * Scratch bounds reused by every text measurement, so drawing allocates nothing.
     */
    final Rect _tempRect = new Rect();

    public CalendarGridView(final Context context) {
        super(context);
    }

    public CalendarGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDrawCell(final Canvas canvas, final int row, final int column) {
        final int cellWidth = getCellWidth();
        final int cellHeight = getCellHeight();
        getCellState(row, column, _cellState);

        if(!TextUtils.isEmpty(_cellState.date)) {
            // Centring works from the glyph bounds. For a 100 px cell and bounds with top -30 and
            // bottom 0, the baseline is (100+30)/2 - 0 = 65, so the text spans 35..65.
            _datePaint.getTextBounds(_cellState.date, 0, _cellState.date.length(), _tempRect);
            canvas.drawText(_cellState.date,
                    getPaddingLeft() + (cellWidth - _tempRect.width()) / 2 - _tempRect.left,
                    getPaddingTop() + (cellHeight + _tempRect.height()) / 2 - _tempRect.bottom,
                    _datePaint);
        }

        if(!TextUtils.isEmpty(_cellState.corner)) {
            _cornerPaint.getTextBounds(_cellState.corner, 0, _cellState.corner.length(), _tempRect);
            // Subtracting the bounds' right edge and bottom aligns the ink flush with the cell's
            // right and top edges.
            canvas.drawText(_cellState.corner,
                    getPaddingLeft() + cellWidth - _tempRect.width() - _tempRect.left,
                    getPaddingTop() + _tempRect.height() - _tempRect.bottom,
                    _cornerPaint);
        }
    }

    @Override
    protected void onCellSizeChanged(final int width, final int height) {
        // Date text is 40% of the cell height and corner text 25%; for example, a 100 px cell
        // gives 40 and 25.
        _datePaint.setTextSize(height * 0.4f);
        _cornerPaint.setTextSize(height * 0.25f);
    }

    protected void getCellState(final int row, final int column, final CellState cellState) {
        // The date is the cell's linear index: row 2, column 3 in 7 columns gives "17". The corner
        // is fixed at "10". Subclasses can override this to supply real values.
        cellState.date = String.valueOf(row * getColumnCount() +column);
        cellState.corner = "10";
    }

    static class CellState {
        String date;
        String corner;
        boolean selected;
    }

}
