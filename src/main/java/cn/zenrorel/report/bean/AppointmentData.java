/*
 * Holds three appointment rates for a report period, together with its per-date rows in items.
 */
package cn.zenrorel.report.bean;

import java.util.List;

public class AppointmentData {
    /** 预约出勤率 */
    public double apptRate;
    /** 预约处置率 */
    public double dealtRate;
    /** 预约接诊率 */
    public double checkinRate;
    /** 日期统计数据 */
    public List<CommonData> items;
}
