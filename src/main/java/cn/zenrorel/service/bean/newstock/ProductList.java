/*
 * One page of package product entries, reusing StockItem.ProductBean for each item rather than a
 * full StockItem.
 */
package cn.zenrorel.service.bean.newstock;

import java.io.Serializable;
import java.util.List;

/**
 * 套餐商品列表
 */
public class ProductList implements Serializable {


    /**
     * totalCount : 1
     * pageCount : 0
     * pageIndex : 0
     */

    public int totalCount;
    public int pageCount;
    public int pageIndex;
    public List<StockItem.ProductBean> items;

}
