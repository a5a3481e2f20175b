/*
 * One batch of a product: batch number, expiry date, unit, count and amount, and a selection flag.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.BaseBean;

public class ProductBatch extends BaseBean {
    public int amount;
    public long count;
    public int id;
    public String expiredDate;
    public String unit;
    public String batchNumber;
    public String tenantId;
    public long officeId;
    public String mark;
    public int inventoryProductCount;

    /**
     * Starts false, so a new batch is unselected until set.
     */
    public boolean _isSelect = false;
}
