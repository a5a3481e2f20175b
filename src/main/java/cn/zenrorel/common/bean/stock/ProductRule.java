package cn.zenrorel.common.bean.stock;

import cn.zenrorel.common.bean.BaseBean;

/**
 * A configurable entry with a type, code, name and value. StockConfig holds arrays of these for
 * product types, units and categories.
 */
public class ProductRule extends BaseBean {
    public long id;
    public String itemType;
    public String itemCode;
    public String itemName;
    public String itemValue;
    public String pinyin;
    public long oldId;
    public boolean isInactive;
    public String recordCreatedTime;
    public boolean isDefault;
    public long displayOrder;
}
