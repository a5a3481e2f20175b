/*
 * Exposes a warehouse id, a product id and an app bar offset as ints.
 */
package cn.zenrorel.eky.fragment.newstock;

public interface IStockDetail {
    int getWarehouseId();

    int getProductId();

    int getAppbarOffset();
}
