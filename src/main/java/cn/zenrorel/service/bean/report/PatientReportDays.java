/*
 * Wraps the list of per-day patient counts in one data field.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class PatientReportDays extends BaseBean {
    public ArrayList<PatientReportPerDay> data;
}
