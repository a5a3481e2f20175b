/*
 * Wraps the list of per-day appointment totals in one data field.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class AppointmentReportDays extends BaseBean {
    public ArrayList<AppointmentReportPerDay> data;
}
