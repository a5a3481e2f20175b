/*
 * A stock-out order for one warehouse. It adds the consignee, receiver and sender, the linked
 * online order, and sale and cost amounts to CommonOrder.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.Doctor;

import java.util.ArrayList;

public class OutStockOrder extends CommonOrder {
    public long warehouseId;
    public String warehouseName;
    public String dealer;
    public long onlineOrderId;
    public String onlineOrderNo;
    public long operatorId;
    public String operateTime;
    public long consigneeType;
    public String consignee;
    public Doctor receiver;
    public long receiverId;
    public Doctor sender;
    public long senderId;
    public double amount;
    public double costAmount;

    /**
     * Starts as an empty list. OrderOutProduct is used here without a type argument, so holder
     * reads as Object.
     */
    public ArrayList<OrderOutProduct> items = new ArrayList<>();
}
