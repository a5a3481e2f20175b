/*
 * A named consumption amount whose items list holds nested units of the same type, forming a tree.
 */
package cn.zenrorel.report.bean;

import java.util.List;

public class ConsumUnit {
    public String name;
    /** 消耗折算金额 */
    public double amount;
    /** 消耗项目 */
    public List<ConsumUnit> items;
}
