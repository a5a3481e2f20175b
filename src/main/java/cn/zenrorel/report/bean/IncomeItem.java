/*
 * One income category in a tree: childs holds its subcategories and parentName names the entry
 * above.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class IncomeItem extends BaseBean {
    public String name;
    public String parentName;
    public double amount;
    public List<IncomeItem> childs;
}
