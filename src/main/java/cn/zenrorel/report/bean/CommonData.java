/*
 * One row of report data, keyed by a single date or a start and end range, with an amount and a
 * head count.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

public class CommonData extends BaseBean {
    public String date;
    public String startDate;
    public String endDate;
    /** 金额 */
    public double amount;
    /** 人次 */
    public int count;
    public String name;
}
