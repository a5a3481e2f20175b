/*
 * An incoming stock order for one warehouse, with its receiver, an optional online order link and
 * its lines.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.service.bean.Doctor;

import java.util.ArrayList;

public class InStockOrder extends CommonOrder {
    public double amount;
    public String warehouseName;
    public String dealer;
    public String operateTime;
    public long operatorId;
    public long warehouseId;
    public long receiverId;
    public Doctor receiver;
    public String onlineOrderNo;
    public long onlineOrderId;
    /**
     * Starts as an empty list, not null, so lines can be added at once.
     */
    public ArrayList<OrderInProduct> items = new ArrayList<>();

}
