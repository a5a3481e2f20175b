/*
 * Turns a per-day patient summary into a one-day chart entry valued at the day's total count.
 * start is a copy of the end parsed from the summary date, and the other constructors take an
 * explicit range and value.
 */
package cn.zenrorel.eky.fragment.reports.obj;

import cn.zenrorel.eky.fragment.reports.CalendarUtil;
import cn.zenrorel.service.bean.report.PatientReportDetail;
import cn.zenrorel.service.bean.report.PatientReportPerDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PatientEntry extends Entry<PatientReportPerDay,PatientReportDetail> {
    public PatientEntry(PatientReportPerDay day){
        super(day);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        end = CalendarUtil.getChinaCalendar();
        try {
            end.setTime(format.parse(day.summaryDate));
            CalendarUtil.formatCalendar(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // start is a separate copy, so later edits to start leave end untouched.
        start = (Calendar) end.clone();
        y = day.totalCount;
    }

    public PatientEntry(Calendar start, Calendar end) {
        super(start, end, 0);
    }

    public PatientEntry(Calendar start, Calendar end, int y) {
        super(start, end, y);
    }
}
