/*
 * Describes a stock-take over a start and end date, with its name, its amount and a percentage.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

public class Inventory extends BaseBean {
    public String startDate;
    public String endDate;
    /** 盘点名称 在制定时间内 */
    public String name;
    public double percentage;
    /** 金额 */
    public double amount;
}
