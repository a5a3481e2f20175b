/*
 * Draws a month through a pluggable IMonthRenderer, handing it the owning calendar, the seed
 * date's month and a fade alpha. Both setMonthRenderer and showDate must run before the first
 * draw, since draw reads both fields.
 */
package cn.zenrorel.agenda.calendar.component;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import cn.zenrorel.agenda.calendar.interf.IMonthRenderer;
import cn.zenrorel.agenda.calendar.model.CalendarDate;
import cn.zenrorel.agenda.calendar.view.Calendar;

public class MonthRenderer extends View {

    private Calendar calendar;
    private CalendarAttr attr;
    private Context context;

    private CalendarDate seedDate;

    private IMonthRenderer monthRenderer;

    /**
     * Starts at 0 until setMonthAlpha is called.
     */
    private float monthAlpha = 0;

    public MonthRenderer(Calendar calendar, CalendarAttr attr, Context context) {
        super(context);
        this.calendar = calendar;
        this.attr = attr;
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        monthRenderer.drawMonth(canvas, calendar, seedDate.month, monthAlpha);
    }

    public void showDate(CalendarDate date) {
        if (date != null) {
            seedDate = date;
        } else {
            // A null date falls back to a fresh CalendarDate, so draw still has a month to read.
            seedDate = new CalendarDate();
        }
        update();
    }

    public void update() {
        // Invalidates the owning calendar rather than this view.
        calendar.invalidate();
    }

    public void setMonthRenderer(IMonthRenderer month) {
        this.monthRenderer = month;
    }

    public void setMonthAlpha(float alpha) {
        monthAlpha = alpha;
        invalidate();
    }
}
