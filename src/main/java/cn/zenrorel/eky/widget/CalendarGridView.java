/*
 * Draws each calendar cell as a centred date label plus a smaller label in the top-right corner,
 * with both text sizes scaled from the cell height. For each cell, onDrawCell fills the shared
 * _cellState through getCellState and measures each text into _tempRect before drawing it.
 * Subclasses override getCellState to supply real content; the default numbers the cells row by
 * row. The CellState and the Rect are reused, so their contents hold only during a single
 * onDrawCell call.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        super(context);
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    final Paint _datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint _cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final CellState _cellState = new CellState();

    final Rect _tempRect = new Rect();

    static class CellState {
        String date;
        String corner;
        boolean selected;
    }

    @Override
    protected void onDrawCell(Canvas canvas, int row, int column) {
        final int width = getCellWidth();
        final int height = getCellHeight();

        getCellState(row, column, _cellState);

        if (!TextUtils.isEmpty(_cellState.date)) {
            _datePaint.getTextBounds(_cellState.date, 0, _cellState.date.length(), _tempRect);
            // Text bounds are relative to the baseline, so subtracting left and bottom centres the
            // glyph box itself, not the baseline point.
            canvas.drawText(_cellState.date,
                    getPaddingLeft() + (width - _tempRect.width()) / 2 - _tempRect.left,
                    getPaddingTop() + (height + _tempRect.height()) / 2 - _tempRect.bottom,
                    _datePaint);
        }

        if (!TextUtils.isEmpty(_cellState.corner)) {
            _cornerPaint.getTextBounds(_cellState.corner, 0, _cellState.corner.length(), _tempRect);
            // Right-aligns the text and makes the top of its glyph box meet the cell's top edge.
            canvas.drawText(_cellState.corner,
                    getPaddingLeft() + width - _tempRect.width() - _tempRect.left,
                    getPaddingTop() + _tempRect.height() - _tempRect.bottom,
                    _cornerPaint);
        }
    }

    @Override
    protected void onCellSizeChanged(int width, int height) {
        // Example: a 100 px tall cell gets 40 px date text and 25 px corner text.
        _datePaint.setTextSize(height * 0.4f);
        _cornerPaint.setTextSize(height * 0.25f);
    }

    protected void getCellState(int row, int column, CellState cellState) {
        // With 7 columns, row 2 and column 3 give "17".
        cellState.date = String.valueOf(getColumnCount() * row + column);
        cellState.corner = "10";
    }
}
