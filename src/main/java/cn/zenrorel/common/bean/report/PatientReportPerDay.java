/*
 * One day's patient total count, keyed by the summaryDate string.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

public class PatientReportPerDay extends BaseBean {
    public String summaryDate;
    public int totalCount;
}
