/*
 * One stock-out line with a product, its display details, count, price, amount, batch id and cost
 * price, plus a holder of caller-chosen type.
 */
package cn.zenrorel.service.bean.stock;

public class OrderOutProduct<T> extends CommonOrderProduct {
    public Product product;
    public String name;
    public String producer;
    public long count;
    public double price;
    public double amount;

    public String unit;
    public String specification;
    public long batchid;
    public double costPrice;

    /**
     * Being transient keeps holder and isContent out of Java serialization, and Gson skips
     * transient fields by default.
     */
    public transient T holder;

    /**
     * true:产品
     * false:套餐
     */
    public transient boolean isContent = true;
}
