package cn.zenrorel.eky.fragment.reports;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Report days are days of China time (UTC+8), with weeks starting on Monday.
 */
public class CalendarUtil {

    /**
     * Today at 00:00 China time.
     */
    public static Calendar getChinaCalendar() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        formatCalendar(calendar);
        return calendar;
    }

    /**
     * Moves the calendar to 00:00 of its day.
     */
    public static void formatCalendar(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
