/*
 * Turns a per-day appointment summary into a one-day chart entry valued at the day's total count.
 * The other constructors take an explicit start, end and value, and the value defaults to 0.
 */
package cn.zenrorel.eky.fragment.reports.obj;

import cn.zenrorel.eky.fragment.reports.CalendarUtil;
import cn.zenrorel.service.bean.report.AppointmentReportDetail;
import cn.zenrorel.service.bean.report.AppointmentReportPerDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppointmentEntry extends Entry<AppointmentReportPerDay, AppointmentReportDetail> {



    public AppointmentEntry(AppointmentReportPerDay day){
        super(day);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        end = CalendarUtil.getChinaCalendar();
        try {
            // summaryDate must match yyyy-MM-dd'T'HH:mm:ss. If parsing fails, the trace is printed
            // and end keeps whatever getChinaCalendar returned.
            end.setTime(format.parse(day.summaryDate));
            CalendarUtil.formatCalendar(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // start is a clone rather than the same object, so changing start later cannot move end.
        start = (Calendar) end.clone();
        y = day.totalCount;
    }

    public AppointmentEntry(Calendar start, Calendar end) {
        super(start, end, 0);
    }

    public AppointmentEntry(Calendar start, Calendar end, int y) {
        super(start, end, y);
    }
}
