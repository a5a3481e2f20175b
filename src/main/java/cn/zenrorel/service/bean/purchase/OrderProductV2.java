package cn.zenrorel.service.bean.purchase;

import cn.zenrorel.service.bean.BaseBean;

/**
 * Public-field product line of an OrderBillV2 waybill: name, unit, image, specification, producer,
 * count and the quantity still to stock in.
 */
public class OrderProductV2 extends BaseBean {

    public String name;             //商品名称
    public String unit;             //商品单位
    public String imgUrl;           //商品图片
    public String specification;    //规格

    public int count;               //产品数量
    public int unInStorageNum;      //待入库商品数量

    public String producer;         //生产厂商

}
