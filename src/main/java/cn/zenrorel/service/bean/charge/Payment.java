/*
 * Pairs a payment method name with its amount; the amount is a double with no rounding or range
 * check.
 */
package cn.zenrorel.service.bean.charge;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 一种支付方式及金额
 */
public class Payment extends BaseBean {

    private String name;
    private double value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
