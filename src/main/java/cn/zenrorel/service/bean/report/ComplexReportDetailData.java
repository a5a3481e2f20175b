/*
 * Wraps one ComplexReportDetail in a single data field.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

public class ComplexReportDetailData extends BaseBean {
    public ComplexReportDetail data;
}
