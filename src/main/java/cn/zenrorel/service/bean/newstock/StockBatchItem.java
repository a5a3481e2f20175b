/*
 * One batch of a product in stock: batch number, expiry date, price, count, amount and the
 * warehouse name.
 */
package cn.zenrorel.service.bean.newstock;

import cn.zenrorel.service.bean.BaseBean;

public class StockBatchItem extends BaseBean {
    public int count;
    public double amount;
    public String batchNumber;
    public double price;
    public long productId;
    public String expiredDate;
    public String warehouseName;
}
