/*
 * Report row for one office, with a count, an amount and overdue figures. childs nests
 * sub-offices, and parentId links each office upward.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class OfficeData extends BaseBean {
    public long officeId;
    public String officeName;
    public long parentId;
    public int count;
    public double amount;
    public double newOverdueAmount;
    public double payoverdueAmount;
    public List<OfficeData> childs;
}
