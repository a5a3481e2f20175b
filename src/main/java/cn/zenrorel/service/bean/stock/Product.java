/*
 * Describes one catalogue product of an office: codes, names, type, unit and specification,
 * producer details, and purchase and charge prices. It also covers packaging, charge and implant
 * flags, the inactive flag, and a _isSelect flag for picking in a list.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.BaseBean;

/**
 * Both prices are float, so arithmetic on them carries float rounding. _isSelect starts false and
 * is kept on the object alongside the other fields.
 */
public class Product extends BaseBean {

    /**
     * 主键
     */
    public long id;

    /**
     * 所属诊所
     */
    public long officeId;

    /**
     * 编码
     */
    public String code;

    /**
     * 产品名称
     */
    public String name;

    /**
     * 产品类型
     */
    public String productType;

    /**
     * 跟单位
     */
    public String unit;

    /**
     * 规格型号
     */
    public String specification;

    /**
     * 条码
     */
    public String barCode;

    /**
     * 记录创建者
     */
    public long recordCreatedUser;

    /**
     * 记录创建时间
     */
    public String recordCreatedTime;

    /**
     * 拼音
     */
    public String pinyin;

    /**
     * 描述
     */
    public String description;

    /**
     * 产地
     */
    public String factoryLocation;

    /**
     * 生产商
     */
    public String producer;

    /**
     * 采购价
     */
    public float purchasePrice;

    /**
     * 包装单位
     */
    public String packageUnit;

    /**
     * 包装
     */
    public int packageItemCout;

    /**
     * 是否可收费
     */
    public boolean isChargable;

    /**
     * 是否可植入
     */
    public boolean isImplantable;

    /**
     * 收费项目代码
     */
    public String chargeCode;

    /**
     * 收费价格
     */
    public float chargePrice;

    /**
     * 产品分类
     */
    public String category;

    /**
     * 生产商编码
     */
    public String producerCode;

    /**
     * 生产商条码
     */
    public String producerBarCode;

    /**
     * 是否作废
     */
    public boolean isInactive;

    /**
     * 业务勾选字段
     */
    public boolean _isSelect;
}
