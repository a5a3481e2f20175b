/*
 * A stock-in order for one warehouse. It adds the dealer, the linked online order, operator and
 * receiver, the total amount and its line items to CommonOrder.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.Doctor;

import java.util.ArrayList;

public class InStockOrder extends CommonOrder {
    public long warehouseId;
    public String warehouseName;
    public String dealer;
    public long onlineOrderId;
    public String onlineOrderNo;
    public long operatorId;
    public String operateTime;
    public Doctor receiver;
    public long receiverId;
    public double amount;

    /**
     * Starts as an empty list, so items can be added at once.
     */
    public ArrayList<OrderInProduct> items = new ArrayList<>();
}
