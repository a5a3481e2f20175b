/*
 * Read-only line of a lab order: product name, tooth code, tooth color and quantity. The class has
 * getters only, no setters.
 */
package cn.zenrorel.service.bean.dentallab;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 加工单中的一项产品
 */
public class DentalLabProductItem extends BaseBean {

    private String productName;
    private String toothCode;
    private String toothColor;
    private int count;

    public String getProductName() {
        return productName;
    }

    public String getToothCode() {
        return toothCode;
    }

    public String getToothColor() {
        return toothColor;
    }

    public int getCount() {
        return count;
    }
}
