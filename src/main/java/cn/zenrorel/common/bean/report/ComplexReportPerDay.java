/*
 * One day's actual and planned price totals, keyed by summaryDate.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

public class ComplexReportPerDay extends BaseBean {
    public String summaryDate;

    public double totalActualPriceAmount;

    public double totalPlanPriceAmount;
}
