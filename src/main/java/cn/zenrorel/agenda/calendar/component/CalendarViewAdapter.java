/*
 * Backs a MonthPager with positions 0 to 2*CURRENT_PAGER_INDEX-1, where the center position holds
 * the month or week of the day the adapter was built. All three Calendar views share one
 * CalendarAttr, so a selection or mode change made here or by tapping any view is seen by all of
 * them. seedOf maps a position to the date its page shows, and positionOf maps a date back to a
 * position. showSelected keeps the pager position and every bound view in step after the selection
 * or the mode changes.
 */
package cn.zenrorel.agenda.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.zenrorel.agenda.calendar.Const;
import cn.zenrorel.agenda.calendar.Utils;
import cn.zenrorel.agenda.calendar.interf.IDayRenderer;
import cn.zenrorel.agenda.calendar.interf.IMonthRenderer;
import cn.zenrorel.agenda.calendar.interf.OnSelectDateListener;
import cn.zenrorel.agenda.calendar.model.CalendarDate;
import cn.zenrorel.agenda.calendar.view.Calendar;
import cn.zenrorel.agenda.calendar.view.MonthPager;
import cn.zenrorel.service.util.YMD;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of months or weeks around today: page Const.CURRENT_PAGER_INDEX holds today's month (or
 * week), each page before or after one month (week) earlier or later. Three Calendar views are
 * reused, page n shown by view n % 3.
 */
public class CalendarViewAdapter extends PagerAdapter {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    /**
     * Three views reused as page n % 3, so any three consecutive positions fall on three different
     * views.
     */
    private final ArrayList<Calendar> calendars = new ArrayList<>();
    private final MonthPager monthPager;
    private final CalendarAttr attr = new CalendarAttr();
    /**
     * Fixed when the adapter is built; every page offset counts from this day.
     */
    private final int base = YMD.today();
    private OnCalendarTypeChanged onCalendarTypeChangedListener;

    public CalendarViewAdapter(Context context, MonthPager monthPager, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayView, IMonthRenderer monthView) {
        this.monthPager = monthPager;
        attr.setWeekArrayType(weekArrayType);
        for (int i = 0; i < 3; i++) {
            Calendar calendar = new Calendar(context, onSelectDateListener, attr);
            // The first view takes the given renderers and the others take copies, so no renderer
            // instance is drawn by two views.
            calendar.setDayRenderer(i == 0 ? dayView : dayView.copy());
            calendar.setMonthRenderer(i == 0 ? monthView : monthView.copy());
            calendars.add(calendar);
        }
    }

    @Override
    public int getCount() {
        // With center C the positions run from 0 to 2C-1: C pages lie before today's page and C-1
        // lie after it.
        return Const.CURRENT_PAGER_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Calendar calendar = getCalendar(position);
        // A reused view may still sit in the container for the page it showed before, and a view
        // can have only one parent.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        // The tag records the position the view now shows; destroyItem and showSelected read it.
        calendar.setTag(position);
        calendar.showDate(seedOf(position));
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view may already show another page.
        if (Integer.valueOf(position).equals(((View) object).getTag())) {
            // Removed only while the view still shows this position; otherwise it has already been
            // rebound to a newer page.
            container.removeView((View) object);
        }
    }

    public Calendar getCalendar(int position) {
        // For example, position 1000 uses view 1000 % 3 = 1.
        return calendars.get(position % calendars.size());
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    public CalendarDate getCurrentDate() {
        return attr.getSelectedDate();
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return attr.getCalendarType();
    }

    /**
     * The date a page shows: the selected date when it is on that page, else the 1st of the month
     * (month mode) or the selected weekday of that week (week mode).
     */
    CalendarDate seedOf(int position) {
        // Month mode: the first of base's month shifted by offset months. If base is in March,
        // position C+1 seeds 1 April, or the selected date when that date lies in April.
        int offset = position - Const.CURRENT_PAGER_INDEX;
        int selected = attr.getSelectedDate().toYmd();
        if (attr.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
            int month = YMD.offsetMonths(YMD.ymd(YMD.year(base), YMD.month(base), 1), offset);
            return new CalendarDate(YMD.diffInMonths(selected, month) == 0 ? selected : month);
        }
        // Week mode: start is the first day of base's week shifted by offset weeks, and the page
        // keeps the selected date's weekday. With Monday first and a Wednesday selected (index 2),
        // every page seeds its own Wednesday.
        int week = attr.getFirstDayOfWeek();
        int start = YMD.offsetDays(YMD.offsetDays(base, -YMD.dayOfWeekIndex(base, week)), offset * 7);
        return new CalendarDate(YMD.offsetDays(start, YMD.dayOfWeekIndex(selected, week)));
    }

    int positionOf(CalendarDate date) {
        if (attr.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
            // Adds the month distance between the date and base to the center, pairing with the
            // offset used in seedOf.
            return Const.CURRENT_PAGER_INDEX + YMD.diffInMonths(date.toYmd(), base);
        }
        return Const.CURRENT_PAGER_INDEX + YMD.diffInWeeks(date.toYmd(), base, attr.getFirstDayOfWeek());
    }

    /**
     * Selects the date and pages to it.
     */
    public void notifyDataChanged(CalendarDate date) {
        attr.setSelectedDate(date);
        showSelected();
    }

    private void showSelected() {
        int position = positionOf(attr.getSelectedDate());
        // Pages only when this adapter is the pager's current one and the pager is not already
        // there, and it jumps without a smooth scroll.
        if (monthPager.getAdapter() == this && monthPager.getCurrentItem() != position) {
            monthPager.setCurrentItem(position, false);
        }
        // Views without an Integer tag have never been bound and are left alone; bound views are
        // re-seeded because the selection changes what a page shows, for example its weekday in
        // week mode.
        for (Calendar calendar : calendars) {
            if (calendar.getTag() instanceof Integer) {
                calendar.showDate(seedOf((Integer) calendar.getTag()));
            }
        }
    }

    public void switchToMonth() {
        setCalendarType(CalendarAttr.CalendarType.MONTH);
    }

    /**
     * Week mode on the given row of the month shown; the selection moves into that row if not in it.
     */
    public void switchToWeek(int rowIndex) {
        if (attr.getCalendarType() == CalendarAttr.CalendarType.MONTH && monthPager.getAdapter() == this) {
            // If the selection lies outside the chosen row, it moves to that row's first cell, so
            // the week shown is the row's week.
            Calendar calendar = getCalendar(monthPager.getCurrentItem());
            if (calendar.getSelectedRowIndex() != rowIndex) {
                attr.setSelectedDate(calendar.getDate(rowIndex, 0));
            }
        }
        setCalendarType(CalendarAttr.CalendarType.WEEK);
    }

    private void setCalendarType(CalendarAttr.CalendarType type) {
        // Compared before the update: the pages refresh in every case, but the listener hears only
        // a real change.
        boolean changed = attr.getCalendarType() != type;
        attr.setCalendarType(type);
        showSelected();
        if (changed && onCalendarTypeChangedListener != null) {
            onCalendarTypeChangedListener.onCalendarTypeChanged(type);
        }
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        this.onCalendarTypeChangedListener = listener;
    }

    /**
     * Marks shown under the days of the renderers made with this type, keyed by "yyyy-MM-dd".
     */
    public void setMarkData(String type, HashMap<String, String> data) {
        // Stored in Utils' static map, which is shared by every adapter; the views are invalidated
        // to redraw with the new marks.
        Utils.setMarkData(type, data);
        for (Calendar calendar : calendars) {
            calendar.invalidate();
        }
    }
}
