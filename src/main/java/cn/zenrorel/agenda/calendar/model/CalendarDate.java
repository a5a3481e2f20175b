package cn.zenrorel.agenda.calendar.model;

import cn.zenrorel.service.util.YMD;

import java.io.Serializable;
import java.util.Locale;

/**
 * A calendar day with a one-based month (January is 1); the no-argument form is today.
 */
public class CalendarDate implements Serializable {
    public int year;
    public int month;
    public int day;

    public CalendarDate() {
        this(YMD.today());
    }

    /**
     * From a YMD day number, whose month is zero-based.
     */
    public CalendarDate(int ymd) {
        year = YMD.year(ymd);
        month = YMD.month(ymd) + 1;
        day = YMD.day(ymd);
    }

    public int toYmd() {
        return YMD.ymd(year, month - 1, day);
    }

    /**
     * "yyyy-MM-dd", the key of the mark data.
     */
    public String getDateString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && ((CalendarDate) o).toYmd() == toYmd();
    }

    @Override
    public int hashCode() {
        return toYmd();
    }

    @Override
    public String toString() {
        return getDateString();
    }
}
