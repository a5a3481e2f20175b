/*
 * One page of revisit items with total, page index, page count and size.
 */
package cn.zenrorel.visit.bean;

import java.util.List;

public class ReVisitList {

    public int totalCount;
    public int pageIndex;
    public int pageCount;
    public int pageSize;
    public List<ReVisitItem> items;

}
