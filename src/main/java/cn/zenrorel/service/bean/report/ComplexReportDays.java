/*
 * Wraps the list of per-day combined report totals in one data field.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class ComplexReportDays extends BaseBean {
    public ArrayList<ComplexReportPerDay> data;
}
