/*
 * Wraps one page of items of any type, with paging counters, two float totals and a TotalResult.
 */
package cn.zenrorel.service.bean;

import cn.zenrorel.service.bean.purchase.TotalResult;

import java.util.List;

public class PageWrap<T> extends BaseBean {
    public int totalCount;
    public int pageCount;
    public int pageIndex;
    public List<T> items;
    public float totalPrice;
    public float totalOverdue;
    public TotalResult totalResult;
}
