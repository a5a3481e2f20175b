package cn.zenrorel.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * True when both dates fall on the same calendar day in the default time zone.
     */
    public static boolean sameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The date in the given SimpleDateFormat pattern, default locale and time zone. */
    public static String formatData(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The epoch-millisecond time in the given pattern. */
    public static String formatData(long millis, String pattern) {
        return formatData(new Date(millis), pattern);
    }
}
