/*
 * A product's stock in one warehouse: counts, amount, unit details, a low-limit warning, an open
 * flag and its batches.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class StockProduct extends BaseBean {
    public long id;
    public long warehouseId;
    public String warehouseName;
    public String productName;
    public String tenantId;
    public long officeId;
    public long productId;
    public int amount;
    public int count;
    public String unit;
    public String specification;
    public String producer;
    public boolean isEarlyWarning;
    public int lowLimit;

    public boolean isOpen;

    public ArrayList<ProductBatch> batches;
    {
        batches = new ArrayList<>();
    }
}
