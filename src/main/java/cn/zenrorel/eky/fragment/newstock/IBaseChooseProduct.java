/*
 * Contract for a product-picking screen: it supplies category groups and uncategorized items,
 * receives next-step and group-change notifications, and handles left-click and search-click
 * actions.
 */
package cn.zenrorel.eky.fragment.newstock;

import cn.zenrorel.service.bean.newstock.StockConfig;

import java.util.List;

public interface IBaseChooseProduct {

    List<StockConfig.ProductCategoriesBean> getProductGroup();

    StockConfig.NoProductCategoriesBean getNoGroupItems();

    void notifyNextChange();

    void notifyGroupChange();

    void onLeftClick();

    void onSearchClick();
}
