/*
 * An outgoing stock order from one warehouse. It keeps both a cost amount and a sale amount, plus
 * the consignee, sender, receiver and an optional online order link.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.service.bean.Doctor;

import java.util.ArrayList;

public class OutStockOrder extends CommonOrder{
    public String operateTime;
    public long operatorId;
    public long warehouseId;
    public String warehouseName;
    public long receiverId;
    public String dealer;
    public double costAmount;
    public double amount;
    public long consigneeType;
    public String consignee;
    public long senderId;
    public Doctor receiver;
    public Doctor sender;
    public String onlineOrderNo;
    public long onlineOrderId;
    /**
     * Starts empty, not null. The raw OrderOutProduct element type leaves each line's holder
     * untyped.
     */
    public ArrayList<OrderOutProduct> items = new ArrayList<>();

}
