/*
 * Holds the headline figures of an income report as plain public fields. These are turnover,
 * income, prepaid amounts, card purchases, overdue totals and consumption, plus patient and
 * appointment counts.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

public class IncomeSummary extends BaseBean {
    /** 总营业额 */
    public double totalAmount;

    /** 实际收入 */
    public double inCome;

    /** 会员预存 */
    public double inAdvacne;

    /** 会员余额  */
    public double balance;

    /** 购卡金额 */
    public double purchasePay;

    /** 截至当日逾期未收总额 */
    public double overdue;

    public double presentPrice;

    /** 消耗折现额 */
    public double productConsume;

    /** 患者数量 */
    public int patientCount;

    public double payOverdue;

    /** 接诊数量 */
    public int apptCount;
}
