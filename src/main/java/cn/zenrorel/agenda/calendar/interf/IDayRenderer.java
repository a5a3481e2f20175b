package cn.zenrorel.agenda.calendar.interf;

import android.graphics.Canvas;

import cn.zenrorel.agenda.calendar.view.Day;

/**
 * Draws one day cell of a Calendar.
 */
public interface IDayRenderer {
    void refreshContent();

    void drawDay(Canvas canvas, Day day, int width, int height);

    IDayRenderer copy();
}
