/*
 * One stock allocation between two warehouses, with the source and target ids and names, the
 * operator, the transferer and the allocated lines.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.service.bean.Doctor;

import java.util.ArrayList;

public class AllocationOrder extends CommonOrder{
    public double amount;
    public String fromWarehouseName;
    public String toWarehouseName;
    public long fromWarehouseId;
    public long toWarehouseId;
    public long operatorId;
    public String operateTime;
    public ArrayList<AllocationProduct> items;
    public long transfererId;
    /**
     * Carried next to transfererId; nothing here keeps the two in step.
     */
    public Doctor transferer;
}
