/*
 * One day's actual and planned finance price totals, keyed by the summaryDate string.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

/**
 * 单天财务统计数据样本类
 *
 */
public class FinanceReportPerDay extends BaseBean {
    public String summaryDate;

    public double totalActualPriceAmount;

    public double totalPlanPriceAmount;

}
