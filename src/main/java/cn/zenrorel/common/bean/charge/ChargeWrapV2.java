/*
 * Groups the orders tied to one charge: the source order, a full refund order, a repayment-link
 * order and the child orders. The class only stores these references and derives nothing from
 * them.
 */
package cn.zenrorel.common.bean.charge;

import cn.zenrorel.common.bean.BaseBean;

import java.util.List;

public class ChargeWrapV2 extends BaseBean {
    private ChargeOrder srcOrder;//原订单
    private ChargeOrder refundOrder;//全部退款订单
    private ChargeOrder repayOrder;// 创建支付链接订单
    /**
     * There is no default value, so getChildOrders returns null until setChildOrders is called.
     * The setter stores the given list reference.
     */
    private List<ChargeOrder> childOrders;// 部分退款形成的订单 + 原订单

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
