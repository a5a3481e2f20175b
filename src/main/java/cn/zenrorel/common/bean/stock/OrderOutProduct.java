/*
 * An outgoing order line with the same shape as the incoming one, plus costPrice and a batch id.
 */
package cn.zenrorel.common.bean.stock;

public class OrderOutProduct<T> extends CommonOrderProduct {
    public long count;
    public double price;
    public double amount;
    public double costPrice;
    public Product product;
    public long batchid;
    public String name;
    public String specification;
    public String producer;
    public String unit;
    /**
     * Transient fields, skipped by Gson and Java serialization. holder takes the type T.
     */
    public transient T holder;
    public transient boolean isContent = true;

}
