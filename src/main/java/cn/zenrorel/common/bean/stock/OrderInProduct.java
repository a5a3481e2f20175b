/*
 * An incoming order line with count, price, amount and product display fields.
 */
package cn.zenrorel.common.bean.stock;

public class OrderInProduct<T> extends CommonOrderProduct {
    public long count;
    public double price;
    public double amount;
    public Product product;
    public String name;
    public String specification;
    public String producer;
    public String unit;
    /**
     * Transient, so Gson and Java serialization skip it. holder is typed by T, and isContent
     * starts true.
     */
    public transient T holder;
    public transient boolean isContent = true;
}
