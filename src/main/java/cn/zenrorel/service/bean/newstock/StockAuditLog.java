/*
 * One stock audit record for a product, with action type, inventory type, count, amount and order
 * date.
 */
package cn.zenrorel.service.bean.newstock;

import cn.zenrorel.service.bean.BaseBean;

public class StockAuditLog extends BaseBean {

    public String actionType;
    public double amount;
    public int count;
    public String inventoryType;
    public String orderDate;
    public long productId;
}
