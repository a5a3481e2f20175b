/*
 * Holds a top-up report: the recharged and gifted balances as totals, plus per-date rows in items.
 */
package cn.zenrorel.report.bean;

import java.util.List;

public class AdvanceData {
    /** 充值金额 */
    public double advanceBalance;
    /** 赠送充值金额 */
    public double advancePresentBalance;
    /** 日期统计数据 */
    public List<CommonData> items;
}
