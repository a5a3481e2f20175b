/*
 * Draws time-of-day labels as the background decoration of a FreeLayout grid with one column and
 * one row per half hour of the configured range. Day mode labels every row as HH:mm in smaller
 * text and dims the half-hour rows; Week mode labels only on-the-hour rows with the two-digit
 * hour.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.eky.R;

public class TimeLineDecor implements FreeLayout.Decor {

    final Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Paint _linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Paint _thickLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final BaseCalendarPager.Mode _mode;

    final Rect _tempRect = new Rect();

    public TimeLineDecor(Context context, BaseCalendarPager.Mode mode) {
        _mode = mode;
        if (mode == BaseCalendarPager.Mode.Day) {
            _textPaint.setTextSize(context.getResources().getDimension(R.dimen.appt_time_line_text_size_small));
        } else {
            _textPaint.setTextSize(context.getResources().getDimension(R.dimen.appt_time_line_text_size));
        }
        _textPaint.setColor(Color.argb(64, 0, 0, 0));

        _linePaint.setColor(Color.argb(128, 0, 0, 0));
        _linePaint.setStrokeWidth(0);
        _linePaint.setStyle(Paint.Style.STROKE);

        _thickLinePaint.setColor(context.getResources().getColor(R.color.accent_color));
        _thickLinePaint.setStyle(Paint.Style.STROKE);
        _thickLinePaint.setStrokeWidth(6);
    }

    @Override
    public int getRowCount() {
        // One row per 30 minutes; a 600-minute range gives 20 rows.
        return Consts.TOTAL_TIME_IN_MINUTES() / 30;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public void onDrawBackground(Canvas canvas, int row, int col, Rect dest) {
        // Example: a range starting at 480 minutes puts row 3 at 570, labelled 09:30 in Day mode
        // and left blank in Week mode.
        int minutes = Consts.START_TIME_IN_MINUTES() + 30 * row;

        if (_mode == BaseCalendarPager.Mode.Week) {
            if ((minutes % 60) == 0) {
                String text = String.format("%02d", minutes / 60);
                drawText(canvas, text, dest);
            }
        } else {
            if ((minutes % 30) == 0) {
                String text = String.format("%02d:%02d", minutes / 60, minutes % 60);
                if ((minutes % 60) == 0) {
                    // Alpha is set for every Day-mode label because the paint is shared across
                    // rows; Week mode keeps the alpha of 64 from the constructor.
                    _textPaint.setAlpha(255);
                } else {
                    _textPaint.setAlpha(128);
                }
                drawText(canvas, text, dest);
            }
        }
    }

    void drawText(Canvas canvas, String text, Rect dest) {
        _textPaint.getTextBounds(text, 0, text.length(), _tempRect);
        // The bounds top is negative above the baseline, so this baseline puts the glyph tops one
        // pixel below the row top, 3 pixels in from the left.
        canvas.drawText(text, 3, dest.top - _tempRect.top + 1, _textPaint);
    }

    @Override
    public Paint getDividerPaint(int type, boolean horizontal) {
        if (!horizontal) {
            return null;
        }

        if ((_mode == BaseCalendarPager.Mode.Day) &&
                type == 1) {
            return null;
        }
        // Every branch returns null, for either orientation and any type.
        return null;
    }
}
