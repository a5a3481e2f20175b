/*
 * Describes one warehouse: its name, code, owner, weight, default and inactive flags, and the
 * offices allowed to use it.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.Office;

/**
 * availableOffices is an array that starts null, so code must check it before looping over it.
 */
public class Warehouse extends BaseBean {

    /**
     * 主键
     */
    public long id;

    /**
     * 仓库名称
     */
    public String name;

    /**
     * 编码
     */
    public String code;

    /**
     * 拼音
     */
    public String pinyin;

    /**
     * 管理员
     */
    public String ownerer;

    /**
     * 仓库权重
     */
    public long grade;

    /**
     * 备注
     */
    public String notes;

    /**
     * 默认仓库
     */
    public boolean isDefault;

    /**
     * 所属科室Id
     */
    public long officeId;

    /**
     * 管理员Id
     */
    public long ownerId;

    /**
     * 可使用该仓库的科室
     */
    public Office[] availableOffices;

    /**
     * 是否作废
     */
    public boolean isInactive;
}
