/*
 * A stock-count order for one warehouse, naming its operator and checker. items starts null until
 * it is assigned.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.service.bean.Doctor;

import java.util.ArrayList;

public class InventoryOrder extends CommonOrder {
    public String operateTime;
    public long operatorId;
    public long warehouseId;
    public String warehouseName;
    public long checkerId;
    public Doctor checker;
    public ArrayList<InventoryProduct> items;
}
