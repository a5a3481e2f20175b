/*
 * Wraps the list of per-day finance amounts under the field data.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * 财务统计报表数据样本类，按天统计
 *
 */
public class FinanceReportDays extends BaseBean {
    public ArrayList<FinanceReportPerDay> data;
}
