/*
 * Stock of one product in one warehouse, with a low limit, an early-warning flag and its batches.
 * count and amount are ints here.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;

public class StockProduct extends BaseBean {
    public long id;
    public long productId;
    public long warehouseId;
    public String warehouseName;
    public long officeId;
    public String tenantId;
    public String productName;
    public String specification;
    public int lowLimit;
    public boolean isOpen;
    public int count;
    public int amount;
    public String unit;
    public String producer;
    /**
     * Starts empty, not null, so batches can be appended directly.
     */
    public ArrayList<ProductBatch> batches = new ArrayList<>();
    public boolean isEarlyWarning;

}
