/*
 * One named charge entry. childs nests entries of the same type, so the list forms a tree, and
 * amount is a long.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class ChargeItemSub extends BaseBean {
    /** 名称 */
    public String displayName;
    /** 金额 */
    public long amount;
    /** 子项目(可能为空) */
    public List<ChargeItemSub> childs;
}
