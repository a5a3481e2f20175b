/*
 * Holds one page of T items with paging counts and float price and overdue totals.
 */
package cn.zenrorel.common.bean;

import java.util.List;

public class PageWrap<T>
        extends BaseBean {
    public int totalCount;
    public List<T> items;
    public int pageIndex;
    public int pageSize;
    public int pageCount;
    public float totalPrice;
    public float totalOverdue;
}
