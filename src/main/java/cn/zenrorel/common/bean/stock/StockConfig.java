/*
 * Bundles the stock lookup data for one office: rule arrays for product types, units and
 * categories, plus the warehouses and dealers.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.common.bean.BaseBean;

public class StockConfig extends BaseBean{
    public ProductRule[] inventoryProductTypes;
    public ProductRule [] inventoryProductUnits;
    public ProductRule [] inventoryProductCategorys;
    public Warehouse[] warehouses;
    public Dealer[] dealers;
    public long officeId;

}
