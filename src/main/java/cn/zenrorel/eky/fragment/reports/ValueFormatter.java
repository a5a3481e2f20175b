package cn.zenrorel.eky.fragment.reports;

import cn.zenrorel.eky.fragment.reports.obj.DateCategory;
import cn.zenrorel.eky.fragment.reports.obj.Entry;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Label under a chart bar: the day, the week's first and last day, or the month.
 */
public class ValueFormatter {

    public static String getDateFormatString(Entry entry, DateCategory category) {
        SimpleDateFormat day = new SimpleDateFormat("M/d", Locale.getDefault());
        switch (category) {
            case WEEK:
                // Merged buckets run from start (oldest day) to end (newest day).
                return day.format(entry.start.getTime()) + "-" + day.format(entry.end.getTime());
            case MONTH:
                return new SimpleDateFormat("yyyy/M", Locale.getDefault()).format(entry.end.getTime());
            default:
                return day.format(entry.end.getTime());
        }
    }
}
