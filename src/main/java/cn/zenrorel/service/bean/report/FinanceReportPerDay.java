/*
 * Pairs one summaryDate string with that date's planned and actual price totals.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

public class FinanceReportPerDay extends BaseBean {
    public String summaryDate;
    public double totalPlanPriceAmount;
    public double totalActualPriceAmount;
}
