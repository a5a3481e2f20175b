package cn.zenrorel.common.bean.stock;

import cn.zenrorel.common.bean.BaseBean;

/**
 * A catalog item for one office, with its codes, names, packaging, purchase and charge prices, and
 * flags for charging, implants and inactivity. Its prices are floats, while the order lines use
 * doubles.
 */
public class Product extends BaseBean {
    public long id;
    public String code;
    public String name;
    public String specification;
    public String category;
    public String producer;
    public String productType;
    public String barCode;
    public String producerBarCode;
    public String unit;
    public String pinyin;
    public String description;
    public String factoryLocation;
    public String packageUnit;
    public float purchasePrice;
    public String chargeCode;
    public float chargePrice;
    public int packageItemCout;
    public boolean isChargable;
    public boolean isImplantable;
    public boolean isInactive;
    public long officeId;
    public long recordCreatedUser;
    public String producerCode;
    public String recordCreatedTime;

    /**
     * Selection state kept on the bean itself; it starts false.
     */
    public boolean _isSelect;

}
