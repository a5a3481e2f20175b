/*
 * One stock-in line with a product, its display details, count, price and amount, plus a holder of
 * caller-chosen type.
 */
package cn.zenrorel.service.bean.stock;

public class OrderInProduct<T> extends CommonOrderProduct {
    public Product product;
    public String name;
    public String producer;
    public String specification;
    public String unit;
    public double amount;
    public long count;
    public double price;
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
