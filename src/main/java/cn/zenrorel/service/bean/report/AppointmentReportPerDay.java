/*
 * Pairs one summaryDate string with that date's appointment count.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

public class AppointmentReportPerDay extends BaseBean {
    public String summaryDate;
    public int totalCount;
}
