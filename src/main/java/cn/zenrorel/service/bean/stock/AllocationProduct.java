/*
 * One line of a transfer order: the product, its order link, price, count, amount and state.
 */
package cn.zenrorel.service.bean.stock;

public class AllocationProduct extends CommonOrderProduct {
    public Product product;
    public long orderId;
    public String orderDate;
    public double price;
    public long count;
    public double amount;
    public long transfererId;
    public int state;
    public String stateLastUpdated;
}
