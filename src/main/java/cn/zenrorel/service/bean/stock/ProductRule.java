/*
 * One configurable entry, such as a product type, category or unit, with a code, value, display
 * order and default and inactive flags.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.BaseBean;

public class ProductRule extends BaseBean {
    public long id;
    public long oldId;
    public String itemName;
    public String itemType;
    public String itemCode;
    public String itemValue;
    public long displayOrder;
    public String pinyin;
    public String recordCreatedTime;
    public boolean isDefault;
    public boolean isInactive;
}
