/*
 * A stock-count order for one warehouse, with its checker, operator and counted items.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.Doctor;

import java.util.ArrayList;

public class InventoryOrder extends CommonOrder {
    /**
     * Starts null, unlike the items list of InStockOrder.
     */
    public ArrayList<InventoryProduct> items;
    public long operatorId;
    public String operateTime;
    public long warehouseId;
    public String warehouseName;
    public Doctor checker;
    public long checkerId;
}
