/*
 * Shipment summary of one order: its number, waybill count and the OrderBillV2 waybills.
 */
package cn.zenrorel.service.bean.purchase;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class OrderPackage extends BaseBean {
    public String orderNo;//运单对应购物单号
    public int count;//运单数量
    public List<OrderBillV2> deliveredInfo;
}
