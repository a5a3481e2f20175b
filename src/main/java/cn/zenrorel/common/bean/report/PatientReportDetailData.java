/*
 * Wrapper exposing one patient report detail under the field data.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

/**
 * 患者统计报表详情样本类
 */
public class PatientReportDetailData extends BaseBean {
    public PatientReportDetail data;

}
