/*
 * Wraps one FinanceReportDetail in a single data field.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

public class FinanceReportDetailData extends BaseBean {
    public FinanceReportDetail data;
}
