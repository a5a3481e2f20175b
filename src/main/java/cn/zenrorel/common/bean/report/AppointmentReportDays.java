/*
 * Wraps a list of per-day appointment totals under the field data.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * 预约统计报表数据样本类，按天统计
 *
 */
public class AppointmentReportDays extends BaseBean {
    public ArrayList<AppointmentReportPerDay> data;
}
