/*
 * Wraps one AppointmentReportDetail in a single data field.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

public class AppointmentReportDetailData extends BaseBean {
    public AppointmentReportDetail data;
}
