/*
 * Pairs an income source type's name with its amount for one report row.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

public class IncomeSouceType extends BaseBean {
    public String name;
    public double amount;
}
