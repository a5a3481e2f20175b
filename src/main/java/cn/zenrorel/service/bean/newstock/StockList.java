/*
 * One page of stock items, with total count, page count and page index beside the StockItem list.
 */
package cn.zenrorel.service.bean.newstock;

import java.io.Serializable;
import java.util.List;

public class StockList implements Serializable {


    /**
     * totalCount : 3
     * pageCount : 1
     * pageIndex : 1
     */

    public int totalCount;
    public int pageCount;
    public int pageIndex;

    public List<StockItem> items;
}
