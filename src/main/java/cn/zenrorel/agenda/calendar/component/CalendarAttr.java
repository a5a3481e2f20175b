package cn.zenrorel.agenda.calendar.component;

import cn.zenrorel.agenda.calendar.model.CalendarDate;

/**
 * What the calendars of one adapter share: the first day of the week, month or week paging, and the
 * selected date.
 */
public class CalendarAttr {

    public enum WeekArrayType {
        Sunday, Monday
    }

    public enum CalendarType {
        WEEK, MONTH
    }

    private WeekArrayType weekArrayType = WeekArrayType.Monday;
    private CalendarType calendarType = CalendarType.MONTH;
    private CalendarDate selectedDate = new CalendarDate();

    public WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public void setWeekArrayType(WeekArrayType weekArrayType) {
        this.weekArrayType = weekArrayType;
    }

    /**
     * The java.util.Calendar constant of the first day of the week.
     */
    public int getFirstDayOfWeek() {
        return weekArrayType == WeekArrayType.Monday ? java.util.Calendar.MONDAY : java.util.Calendar.SUNDAY;
    }

    public CalendarType getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(CalendarDate selectedDate) {
        this.selectedDate = selectedDate;
    }
}
