/*
 * Wrapper exposing one finance report detail under the field data.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

/**
 * 财务统计报表详情样本类
 *
 */
public class FinanceReportDetailData extends BaseBean {

    public FinanceReportDetail data;

}
