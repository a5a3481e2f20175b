/*
 * Describes one supplier entry of an office: its names, contact and bank details, tax code,
 * expiry, notes and an inactive flag.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.BaseBean;

/**
 * isProducer and isDealer are separate flags, so one entry can be both a producer and a dealer, or
 * neither.
 */
public class Dealer extends BaseBean {

    /**
     * 主键
     */
    public long id;

    /**
     * 所属诊所
     */
    public long officeId;

    /**
     * 机构名称
     */
    public String name;

    /**
     * 拼音
     */
    public String pinyin;

    /**
     * 经营类型
     */
    public String category;

    /**
     * 是否生产商
     */
    public boolean isProducer;

    /**
     * 是否经销商
     */
    public boolean isDealer;

    /**
     * 联系电话
     */
    public String contactPhoneNumber;

    /**
     * 联系人
     */
    public String contactName;

    /**
     * 传真
     */
    public String contactFax;

    /**
     * 电子邮件
     */
    public String contactEmail;

    /**
     * 地址
     */
    public String address;

    /**
     * 开户银行
     */
    public String bankName;

    /**
     * 银行卡号
     */
    public String bankAccount;

    /**
     * 过期日期
     */
    public String expiredDate;

    /**
     * 备注
     */
    public String notes;

    /**
     * 经营性质
     */
    public String nature;

    /**
     * 税务登记号
     */
    public String taxCode;

    /**
     * 是否作废
     */
    public boolean isInactive;


}
