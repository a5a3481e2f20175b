/*
 * One counted line: the recorded count, price and amount next to the actual count, plus the count
 * and amount gaps.
 */
package cn.zenrorel.common.bean.stock;

public class InventoryProduct extends CommonOrderProduct {
    public long inventoryCount;
    public double inventoryPrice;
    public double inventoryAmount;
    public long actualCount;
    public long countGap;
    public double amountGap;
    public Product product;
}
