/*
 * One line of an allocation order, adding price, count, amount, state, transferer and the embedded
 * Product to the base line fields.
 */
package cn.zenrorel.common.bean.stock;

public class AllocationProduct extends CommonOrderProduct{
    public double price;
    public long count;
    public double amount;
    public long orderId;
    public String orderDate;
    public int state;
    public String stateLastUpdated;
    public long transfererId;
    public Product product;
}
