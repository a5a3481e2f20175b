/*
 * One day's appointment total count, keyed by the summaryDate string.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

/**
 * 单天预约统计数据样本类
 *
 */
public class AppointmentReportPerDay extends BaseBean {
    public int totalCount;
    public String summaryDate;

}
