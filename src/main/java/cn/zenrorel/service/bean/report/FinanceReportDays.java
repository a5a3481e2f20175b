/*
 * Wraps the list of per-day finance totals in one data field.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class FinanceReportDays extends BaseBean {
    public ArrayList<FinanceReportPerDay> data;
}
