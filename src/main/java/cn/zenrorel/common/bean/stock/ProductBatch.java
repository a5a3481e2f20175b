/*
 * One batch of a product, with its count, unit, expiry and office.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.common.bean.BaseBean;

public class ProductBatch extends BaseBean {
    public int id;
    public String batchNumber;
    public String tenantId;
    public int amount;
    public long count;
    public String unit;
    public String expiredDate;
    public long officeId;
    public String mark;
    public int inventoryProductCount;
    /**
     * Selection state, which starts false.
     */
    public boolean _isSelect = false;


}
