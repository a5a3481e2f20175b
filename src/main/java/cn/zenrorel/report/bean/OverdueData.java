/*
 * Overdue figures for one date or date range. privateId starts as an empty string rather than
 * null.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

public class OverdueData extends BaseBean {
    public String date;
    public String startDate;
    public String endDate;
    public String name;
    public String privateId = "";
    public double newOverdue;
    public double advanceOverdue;
    public double payoverdue;
}
