/*
 * A warehouse in one office, with an owner, a grade, default and inactive flags, and the offices
 * listed as available to it.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.Office;

public class Warehouse extends BaseBean {
    public long id;
    public String name;
    public String notes;
    public String pinyin;
    public long officeId;
    public String code;
    public long ownerId;
    public String ownerer;
    public long grade;
    public boolean isDefault;
    public boolean isInactive;
    public Office[] availableOffices;
}
