/*
 * Builds a month pager with a calendar adapter and lays it out at a fixed size, then checks where
 * the month grid starts and which row holds the chosen date. It also checks that week mode pages
 * by weeks and keeps the weekday, that tapping a next-month day pages forward, and a
 * solar-to-lunar conversion. The listener records each selected date in a shared list. Each page
 * must be laid out again after data changes before its cells or row index are read.
 */
package cn.zenrorel.agenda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import cn.zenrorel.agenda.calendar.Utils;
import cn.zenrorel.agenda.calendar.component.CalendarAttr;
import cn.zenrorel.agenda.calendar.component.CalendarViewAdapter;
import cn.zenrorel.agenda.calendar.model.CalendarDate;
import cn.zenrorel.agenda.calendar.view.Calendar;
import cn.zenrorel.agenda.calendar.view.MonthPager;
import cn.zenrorel.agenda.view.CustomDayView;
import cn.zenrorel.agenda.view.CustomMonthView;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.testing.AppTestBase;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The board calendar's day and week arithmetic. */
public class CalendarRulesTest extends AppTestBase {

    /**
     * Filled by the adapter's listener in the order dates are selected; JUnit builds a new test
     * instance per test, so each test starts with it empty.
     */
    final List<CalendarDate> selected = new ArrayList<>();

    CalendarViewAdapter adapter(MonthPager pager) {
        // onSelectOtherMonth hands the offset back to the pager, which is what turns the page when
        // a day outside the shown month is tapped.
        CalendarViewAdapter adapter = new CalendarViewAdapter(context, pager, new cn.zenrorel.agenda.calendar.interf.OnSelectDateListener() {
            @Override public void onSelectDate(CalendarDate date) { selected.add(date); }
            @Override public void onSelectOtherMonth(int offset) { pager.selectOtherMonth(offset); }
        }, CalendarAttr.WeekArrayType.Monday, new CustomDayView(context, "t", R.layout.custom_day_focus),
                new CustomMonthView(context, R.layout.custom_month));
        // The pager is put in a started activity's content before the adapter is attached, so it
        // has a window to lay out in.
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX_DEFAUT);
        layOut(pager);
        return adapter;
    }

    /**
     * Exact 700 by 600 specs give every test the same grid geometry; it is called again after each
     * data change so new pages get measured rows.
     */
    static void layOut(MonthPager pager) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 700, 600);
    }

    @Test
    public void monthPageStartsOnTheMondayBeforeTheFirst() {
        MonthPager pager = new MonthPager(context);
        CalendarViewAdapter adapter = adapter(pager);
        // 2024-03-01 is a Friday: the month grid starts on Monday 2024-02-26 and 2024-03-15 is in row 2.
        adapter.notifyDataChanged(new CalendarDate(YMD.ymd(2024, 2, 15)));
        // Months in YMD.ymd are zero-based here, so (2024, 2, 15) is 2024-03-15. Rows from Monday
        // 2024-02-26 run 26 Feb to 3 Mar, 4 to 10 Mar, then 11 to 17 Mar, which puts the 15th in
        // row 2.
        layOut(pager);
        Calendar page = adapter.getCalendar(pager.getCurrentItem());
        assertEquals("2024-02-26", page.getDate(0, 0).getDateString());
        assertEquals(2, pager.getRowIndex());
        assertEquals("2024-03-15", adapter.getCurrentDate().getDateString());
    }

    @Test
    public void weekModePagesByWeeksAndKeepsTheWeekday() {
        MonthPager pager = new MonthPager(context);
        CalendarViewAdapter adapter = adapter(pager);
        adapter.notifyDataChanged(new CalendarDate(YMD.ymd(2024, 2, 15)));
        layOut(pager);
        // Switching takes the row of the current date, so the week shown is the row starting
        // Monday 2024-03-11.
        adapter.switchToWeek(pager.getRowIndex());
        layOut(pager);
        assertEquals(CalendarAttr.CalendarType.WEEK, adapter.getCalendarType());
        assertEquals("2024-03-11", adapter.getCalendar(pager.getCurrentItem()).getDate(0, 0).getDateString());

        pager.setCurrentItem(pager.getCurrentItem() + 1, false); // one week on: the Friday after
        layOut(pager);
        Calendar next = adapter.getCalendar(pager.getCurrentItem());
        // The default date keeps the weekday of the old selection: Friday the 15th plus 7 days is
        // Friday the 22nd.
        next.selectDefaultDate();
        assertEquals("2024-03-22", adapter.getCurrentDate().getDateString());
    }

    @Test
    public void tappingADayOfTheNextMonthPagesThere() {
        MonthPager pager = new MonthPager(context);
        CalendarViewAdapter adapter = adapter(pager);
        // (2024, 0, 31) is 2024-01-31. January 2024 starts on a Monday, so the grid's last row
        // runs from 29 Jan to 4 Feb and contains 2024-02-02.
        adapter.notifyDataChanged(new CalendarDate(YMD.ymd(2024, 0, 31)));
        layOut(pager);
        int before = pager.getCurrentItem();
        adapter.getCalendar(before).selectDate(new CalendarDate(YMD.ymd(2024, 1, 2)));
        // Runs the queued main-thread work so the page change is done before the current item is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before + 1, pager.getCurrentItem());
        assertEquals("2024-02-02", selected.get(0).getDateString());
    }

    @Test
    public void lunarDayOfSpringFestival() {
        assertEquals("正月", Utils.SolarToLunar(2024, 2, 10).lunarDay);
        assertEquals("初二", Utils.SolarToLunar(2024, 2, 11).lunarDay);
    }
}
