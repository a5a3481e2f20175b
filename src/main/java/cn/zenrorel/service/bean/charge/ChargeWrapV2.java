/*
 * Groups a source charge order with its refund order, its repay order and a list of child orders.
 * It is a plain holder with no logic, and each of the four stays null until it is set.
 */
package cn.zenrorel.service.bean.charge;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class ChargeWrapV2 extends BaseBean {

    private ChargeOrder srcOrder;
    private ChargeOrder refundOrder;
    private ChargeOrder repayOrder;
    /**
     * Not initialized, so getChildOrders returns null rather than an empty list until a list is
     * assigned.
     */
    private List<ChargeOrder> childOrders;

    public ChargeOrder getSrcOrder() {
        return srcOrder;
    }

    public void setSrcOrder(ChargeOrder srcOrder) {
        this.srcOrder = srcOrder;
    }

    public ChargeOrder getRefundOrder() {
        return refundOrder;
    }

    public void setRefundOrder(ChargeOrder refundOrder) {
        this.refundOrder = refundOrder;
    }

    public ChargeOrder getRepayOrder() {
        return repayOrder;
    }

    public void setRepayOrder(ChargeOrder repayOrder) {
        this.repayOrder = repayOrder;
    }

    public List<ChargeOrder> getChildOrders() {
        return childOrders;
    }

    public void setChildOrders(List<ChargeOrder> childOrders) {
        this.childOrders = childOrders;
    }

}
