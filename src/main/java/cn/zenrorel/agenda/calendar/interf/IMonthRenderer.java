package cn.zenrorel.agenda.calendar.interf;

import android.graphics.Canvas;

import cn.zenrorel.agenda.calendar.view.Calendar;

/**
 * Draws the month behind the day cells of a Calendar.
 */
public interface IMonthRenderer {
    void refreshContent();

    void drawMonth(Canvas canvas, Calendar calendar, int month, float alpha);

    IMonthRenderer copy();
}
