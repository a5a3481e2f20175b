/*
 * Groups an office's stock setup as arrays: its warehouses, its dealers, and ProductRule lists for
 * product types, categories and units.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.BaseBean;

public class StockConfig extends BaseBean {
    public long officeId;
    public Warehouse[] warehouses;
    public Dealer[] dealers;
    public ProductRule[] inventoryProductTypes;
    public ProductRule[] inventoryProductCategorys;
    public ProductRule[] inventoryProductUnits;
}
