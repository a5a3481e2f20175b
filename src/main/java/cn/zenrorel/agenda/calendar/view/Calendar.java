/*
 * A View that lays out rows of TOTAL_COL days starting at firstDay: TOTAL_ROW rows from the week
 * holding the seed month's 1st in month mode, or the single row of the seed date's week in week
 * mode. The selection lives in the shared CalendarAttr; a tap changes it, refreshAll redraws the
 * sibling pages, and the listener is told. onDraw hands the background to MonthRenderer and each
 * cell to the IDayRenderer, with a State from stateOf.
 */
package cn.zenrorel.agenda.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrorel.agenda.calendar.Const;
import cn.zenrorel.agenda.calendar.component.CalendarAttr;
import cn.zenrorel.agenda.calendar.component.MonthRenderer;
import cn.zenrorel.agenda.calendar.component.State;
import cn.zenrorel.agenda.calendar.interf.IDayRenderer;
import cn.zenrorel.agenda.calendar.interf.IMonthRenderer;
import cn.zenrorel.agenda.calendar.interf.OnSelectDateListener;
import cn.zenrorel.agenda.calendar.model.CalendarDate;
import cn.zenrorel.service.util.YMD;

/**
 * One page of the calendar: the six weeks around a month, or the one week, of its seed date.
 */
@SuppressLint("ViewConstructor")
public class Calendar extends View {
    private final CalendarAttr attr;
    private final OnSelectDateListener onSelectDateListener;
    private final MonthRenderer monthRenderer;
    private IDayRenderer dayRenderer;
    /**
     * The date last passed to showDate; it fixes the month that counts as current and the fallback
     * row.
     */
    private CalendarDate seedDate = new CalendarDate();
    /**
     * YMD day number of the top-left cell; each cell is counted from it.
     */
    private int firstDay;
    private int rows;

    public Calendar(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr attr) {
        super(context);
        this.attr = attr;
        this.onSelectDateListener = onSelectDateListener;
        this.monthRenderer = new MonthRenderer(this, attr, context);
        // Seeds today so firstDay and rows are valid before the adapter seeds the real page.
        showDate(seedDate);
    }

    public void setDayRenderer(IDayRenderer dayRenderer) {
        this.dayRenderer = dayRenderer;
    }

    public void setMonthRenderer(IMonthRenderer monthRenderer) {
        this.monthRenderer.setMonthRenderer(monthRenderer);
    }

    /**
     * Shows the month (month mode) or the week (week mode) of the date.
     */
    public void showDate(CalendarDate date) {
        seedDate = date;
        int week = attr.getFirstDayOfWeek();
        if (attr.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
            int first = YMD.ymd(date.year, date.month - 1, 1);
            // Steps back to the start of the week: with Monday first and the 1st on a Thursday
            // (index 3), firstDay is the Monday three days earlier.
            firstDay = YMD.offsetDays(first, -YMD.dayOfWeekIndex(first, week));
            // Month mode always has TOTAL_ROW rows, so days of the neighbouring months fill the
            // first and last weeks.
            rows = Const.TOTAL_ROW;
        } else {
            int ymd = date.toYmd();
            firstDay = YMD.offsetDays(ymd, -YMD.dayOfWeekIndex(ymd, week));
            rows = 1;
        }
        // The month background is hidden in week mode and fully shown in month mode.
        monthRenderer.setMonthAlpha(rows == 1 ? 0f : 1f);
        monthRenderer.showDate(date);
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public CalendarDate getDate(int row, int col) {
        // Cell (row, col) is firstDay + row*TOTAL_COL + col days.
        return new CalendarDate(YMD.offsetDays(firstDay, row * Const.TOTAL_COL + col));
    }

    /**
     * The row of the selected date on this page, else the row of the seed date.
     */
    public int getSelectedRowIndex() {
        // Index of the selected date in this page's cells; a date outside the page falls back to
        // the seed date's row.
        int index = YMD.diffInDays(attr.getSelectedDate().toYmd(), firstDay);
        if (index < 0 || index >= rows * Const.TOTAL_COL) {
            index = YMD.diffInDays(seedDate.toYmd(), firstDay);
        }
        return index / Const.TOTAL_COL;
    }

    /**
     * Selects the seed date unless the selected date is already on this page.
     */
    public void selectDefaultDate() {
        int index = YMD.diffInDays(attr.getSelectedDate().toYmd(), firstDay);
        // In month mode a selected date among the neighbouring months' filler days also counts as
        // off the page.
        if (index < 0 || index >= rows * Const.TOTAL_COL || isOtherMonth(attr.getSelectedDate())) {
            attr.setSelectedDate(seedDate);
        }
        refreshAll();
    }

    private boolean isOtherMonth(CalendarDate date) {
        // Week mode never reports another month, because its single row shows whatever week the
        // seed falls in.
        return rows > 1 && (date.year != seedDate.year || date.month != seedDate.month);
    }

    State stateOf(CalendarDate date) {
        // The selection is checked first, so a selected filler day still draws as SELECT.
        if (date.equals(attr.getSelectedDate())) {
            return State.SELECT;
        }
        if (isOtherMonth(date)) {
            return date.toYmd() < seedDate.toYmd() ? State.PAST_MONTH : State.NEXT_MONTH;
        }
        return State.CURRENT_MONTH;
    }

    /**
     * Redraws every page of the pager, as the selection is shared.
     */
    void refreshAll() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).invalidate();
            }
        }
        invalidate();
    }

    private int cellHeight() {
        // Always a TOTAL_ROW share of the height, even when week mode draws one row.
        return getHeight() / Const.TOTAL_ROW;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        monthRenderer.draw(canvas);
        // Without a day renderer only the month background is drawn.
        if (dayRenderer == null) {
            return;
        }
        int width = getWidth() / Const.TOTAL_COL;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < Const.TOTAL_COL; col++) {
                CalendarDate date = getDate(row, col);
                dayRenderer.drawDay(canvas, new Day(stateOf(date), date, row, col), width, cellHeight());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int width = getWidth() / Const.TOTAL_COL;
            if (width > 0 && cellHeight() > 0) {
                // The column is clamped so edge touches land on the first or last column; the row
                // is not clamped and is checked against rows instead.
                int col = Math.max(0, Math.min((int) (event.getX() / width), Const.TOTAL_COL - 1));
                int row = (int) (event.getY() / cellHeight());
                if (event.getY() >= 0 && row < rows) {
                    selectDate(getDate(row, col));
                }
            }
            // Every event returns true; consuming ACTION_DOWN is what lets ACTION_UP arrive here.
            performClick();
        }
        return true;
    }

    /**
     * A tap on a day: the selection moves there; a day of another month pages to that month.
     */
    public void selectDate(CalendarDate date) {
        // The listener hears onSelectOtherMonth (-1 if the day lies before the seed, else 1)
        // before onSelectDate.
        boolean other = isOtherMonth(date);
        attr.setSelectedDate(date);
        refreshAll();
        if (other) {
            onSelectDateListener.onSelectOtherMonth(date.toYmd() < seedDate.toYmd() ? -1 : 1);
        }
        onSelectDateListener.onSelectDate(date);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
