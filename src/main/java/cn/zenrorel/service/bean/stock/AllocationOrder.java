/*
 * A transfer order between two warehouses. It adds source and target warehouse ids and names, the
 * people involved, a total amount and its line items to CommonOrder.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.Doctor;

import java.util.ArrayList;

public class AllocationOrder extends CommonOrder {
    public String fromWarehouseName;
    public String toWarehouseName;
    public long fromWarehouseId;
    public long toWarehouseId;
    public long transfererId;
    public long operatorId;
    public double amount;
    public String operateTime;
    public Doctor transferer;

    /**
     * Starts null, unlike the items lists in InStockOrder and OutStockOrder.
     */
    public ArrayList<AllocationProduct> items;
}
