/*
 * Wraps the top-level list of charge entries, each of which may nest further entries.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class ChargeItem extends BaseBean {
    public List<ChargeItemSub> items;
}
