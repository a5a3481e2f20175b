/*
 * Draws time labels down a one-column grid for a FreeLayout, one row per 30 minutes counted from
 * Consts.START_TIME_IN_MINUTES(). In Week mode only rows on a full hour get a two-digit hour
 * label. In other modes each row whose minute count is a multiple of 30 gets an HH:mm label. Both
 * kinds are drawn at the top-left of their row.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.zenrorel.agenda.R;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.FreeLayout;

/**
 * @Description 时间线修饰器
 * @ObjectName TimeLineDecor
 */
public class TimeLineDecor implements FreeLayout.Decor {

    @Override
    public void onDrawBackground(Canvas canvas, int row, int column, Rect rect) {

        // E.g. with a start of 480 minutes, row 3 is 570: Week mode skips it and other modes print
        // 09:30.
        int minutes = Consts.START_TIME_IN_MINUTES() + row * 30;
        if (_mode == BaseCalendarPager.Mode.Week) {

            if (minutes % 60 == 0) {
                drawText(canvas, String.format("%02d", minutes / 60), rect);
            }

        } else {
            if (minutes % 30 == 0) {
                drawText(canvas, String.format("%02d:%02d", minutes / 60, minutes % 60), rect);
            }
        }
    }

    final Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint _linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint _thickLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Rect _tempRect = new Rect();
    final BaseCalendarPager.Mode _mode;

    public TimeLineDecor(Context context, BaseCalendarPager.Mode mode) {
        _mode = mode;
        mContext = context;
        if (_mode == BaseCalendarPager.Mode.Day) {
            _textPaint.setTextSize(context.getResources().getDimension(R.dimen.appt_time_line_text_size_small));
        } else {
            _textPaint.setTextSize(context.getResources().getDimension(R.dimen.appt_time_line_text_size));
        }
        _textPaint.setColor(Color.argb(255,140,143,140));
        _textPaint.setTextSize(DimenUtils.dip2px(mContext,10));

        _linePaint.setColor(Color.argb(128, 0, 0, 0));
        _linePaint.setStrokeWidth(0);
        _linePaint.setStyle(Paint.Style.STROKE);

        _thickLinePaint.setColor(context.getResources().getColor(R.color.accent_color));
        _thickLinePaint.setStyle(Paint.Style.STROKE);
        _thickLinePaint.setStrokeWidth(6);
    }

    final Context mContext;

    void drawText(Canvas canvas, String text, Rect rect) {
        _textPaint.getTextBounds(text, 0, text.length(), _tempRect);
        // The baseline is moved down by the text's top bound, which is negative, so the glyph tops
        // sit 1 px under the row top; e.g. a top bound of -20 with rect.top 100 gives baseline
        // 121, drawn 5 dp from the left.
        canvas.drawText(text, DimenUtils.dip2px(mContext, 5), rect.top - _tempRect.top + 1, _textPaint);

    }

    @Override
    public int getRowCount() {
        // Rows are 30 minutes each, matching the step used in onDrawBackground, so the last row
        // ends at the total time.
        return Consts.TOTAL_TIME_IN_MINUTES() / 30;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Paint getDividerPaint(int position, boolean isRow) {

        if (isRow) {
            if (_mode == BaseCalendarPager.Mode.Day && position == 1) {
                return null;
            }
            return null;
        } else {
            return null;
        }

    }
}
