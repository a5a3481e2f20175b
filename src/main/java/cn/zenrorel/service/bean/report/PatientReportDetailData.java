/*
 * Wraps one PatientReportDetail in a single data field.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

public class PatientReportDetailData extends BaseBean {
    public PatientReportDetail data;
}
