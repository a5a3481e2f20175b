/*
 * A supplier or producer record with contact, bank and tax details, scoped to one office.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.common.bean.BaseBean;

public class Dealer extends BaseBean{
    public long id;
    public String category;
    public String name;
    public String address;
    public String nature;
    public String contactName;
    public String contactPhoneNumber;
    public String contactEmail;
    public String contactFax;
    public String bankName;
    public String bankAccount;
    public String notes;
    public String pinyin;
    /**
     * isDealer and isProducer are separate flags, so one record can be marked as both, or as
     * neither.
     */
    public boolean isDealer;
    public boolean isProducer;
    public boolean isInactive;
    public long officeId;
    public String taxCode;
    public String expiredDate;
}
