/*
 * Draws a one-row, seven-column week header starting on Monday, with a short weekday name centred
 * in each cell; it acts as its own FreeLayout.Decor. Each column owns a drawable, and setSelection
 * moves the checked state from the old selected date's column to the new one's. onDrawBackground
 * draws a column's drawable only when its state is not StateSet.NOTHING. It then picks that
 * column's text color from _textColor by the same state. Each constructor sets up the paints and
 * drawables, then selects today.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;

import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.util.YMD;

import java.util.Calendar;

public class WeekIndicator extends FreeLayout implements FreeLayout.Decor {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Paint paintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These final fields are assigned in each of the three constructors because the constructors
     * do not call one another.
     */
    final String[] WEEK_DAY_NAMES;
    ColorStateList _textColor = getResources().getColorStateList(R.color.main_text_color);
    /**
     * There is one drawable per column, Monday at index 0. Its state marks the selected day and
     * chooses the text color.
     */
    Drawable[] drawables = new Drawable[7];
    int _selection;
    final Rect tempRect;

    public WeekIndicator(Context context) {
        super(context);
        paint.setTextSize(getResources().getDimension(R.dimen.calendar_week_indicator_text_size));
        paint.setColor(getResources().getColor(R.color.main_blue));

        paintRed.setTextSize(getResources().getDimension(R.dimen.calendar_week_indicator_text_size));
        paintRed.setColor(getResources().getColor(R.color.main_white));
        setDecor(this);

        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = new BitmapDrawable();
        }
        setSelection(YMD.today());
        WEEK_DAY_NAMES = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        tempRect = new Rect();
    }

    public WeekIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDimension(R.dimen.calendar_week_indicator_text_size));
        paint.setColor(getResources().getColor(R.color.main_blue));
        paintRed.setTextSize(getResources().getDimension(R.dimen.calendar_week_indicator_text_size));
        paintRed.setColor(getResources().getColor(R.color.main_white));
        setDecor(this);
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = new BitmapDrawable();
        }
        setSelection(YMD.today());
        WEEK_DAY_NAMES = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        tempRect = new Rect();
        // Only the two-argument constructor reads XML attributes. The other constructors keep the
        // main_text_color default.
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.WeekIndicator);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // Index 0 of the WeekIndicator styleable replaces the default text colors.
                case 0:
                    _textColor = typedArray.getColorStateList(attr);
                    break;
            }
        }
        typedArray.recycle();
    }

    public WeekIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(getResources().getDimension(R.dimen.calendar_week_indicator_text_size));
        paint.setColor(getResources().getColor(R.color.main_blue));
        paintRed.setTextSize(getResources().getDimension(R.dimen.calendar_week_indicator_text_size));
        paintRed.setColor(getResources().getColor(R.color.main_white));
        setDecor(this);
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = new BitmapDrawable();
        }
        setSelection(YMD.today());
        WEEK_DAY_NAMES = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        tempRect = new Rect();
    }

    public void setSelection(int position) {
        // Selecting the date that is already selected does nothing, including redrawing.
        if (_selection == position)
            return;
        // position is a date in the int form YMD.today() returns, and YMD.ymdToDate converts it.
        // The old selection's column is cleared before the new one is checked, so at most one
        // column is checked after each change.
        final Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(YMD.ymdToDate(_selection));
        int row = getDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
        Tools.removeDrawableState(drawables[row], android.R.attr.state_checked);
        _selection = position;
        // ensure checked state on new checked position
        c.setTime(YMD.ymdToDate(_selection));
        row = getDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
        Tools.addDrawableState(drawables[row], android.R.attr.state_checked);
        // postInvalidate asks for a redraw so the moved checked state and text colors appear.
        postInvalidate();
    }

    @Override
    public void onDrawBackground(Canvas canvas, int row, int col, Rect frame) {
        final int day = YMD.indexToDayOfWeek(col, Calendar.MONDAY);
        // day is used as a 1-based weekday, and the array runs from Sunday's character at index 0
        // to Saturday's at index 6.
        final String text = WEEK_DAY_NAMES[day - 1];
        int[] state;
        // A null drawable counts as the NOTHING state, which still yields a text color.
        if (drawables[col] != null) {
            state = drawables[col].getState();
            if (state != StateSet.NOTHING) {
                drawables[col].setBounds(frame);
                drawables[col].draw(canvas);
            }
        } else {
            state = StateSet.NOTHING;
        }
        // The drawable's current state picks the text color, falling back to the default color
        // when no state matches.
        paint.setColor(_textColor.getColorForState(state, _textColor.getDefaultColor()));
        paint.getTextBounds(text, 0, text.length(), tempRect);
        // These coordinates centre the text bounds in the frame. For example, with frame width 100
        // at left 0, text width 30 and bounds left 2, x = 35 - 2 = 33. With frame height 60, text
        // height 20 and bounds top -18, the baseline is at 20 + 18 = 38.
        canvas.drawText(text, (frame.width() - tempRect.width()) / 2 - tempRect.left + frame.left, (frame.height() - tempRect.height()) / 2 - tempRect.top + frame.top, paint);
    }

    @Override
    public Paint getDividerPaint(int i, boolean b) {
        return null;
    }

    @Override
    public int getRowCount() {
        // There is a single row and one column per weekday, matching the seven drawables and
        // names.
        return 1;
    }

    @Override
    public int getColumnCount() {
        return 7;
    }

    /**
     * Convert the calendar day of week to column index (MONDAY = 0, ... SUNDAY = 6)
     */
    int getDayOfWeek(int day) {
        // For example, Sunday (1) gives 7 - 1 = 6, Monday (2) gives 0 and Saturday (7) gives 5.
        return (day == Calendar.SUNDAY) ? (7 - day) : (day - 2);
    }
}
