/*
 * Pairs one summaryDate string with that date's patient count.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

public class PatientReportPerDay extends BaseBean {
    public String summaryDate;
    public int totalCount;
}
