/*
 * Wrapper exposing one appointment report detail under the field data.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

/**
 * 预约统计报表详情样本类
 *
 */
public class AppointmentReportDetailData extends BaseBean {
    public AppointmentReportDetail data;

}
