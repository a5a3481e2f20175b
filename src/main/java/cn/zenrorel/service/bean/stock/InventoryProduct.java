/*
 * One counted line: recorded and actual counts, price and amount, and the count and amount gaps.
 */
package cn.zenrorel.service.bean.stock;

public class InventoryProduct extends CommonOrderProduct {
    public Product product;
    public long inventoryCount;
    public long actualCount;
    public double inventoryPrice;
    public double inventoryAmount;
    public long countGap;
    public double amountGap;
}
