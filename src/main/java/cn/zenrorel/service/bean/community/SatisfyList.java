/*
 * One page of PostV2 items, with read, visit, case and total counts, the page count and the
 * current page index.
 */
package cn.zenrorel.service.bean.community;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class SatisfyList extends BaseBean {

    public int readTotalCount;
    public int visitCount;
    public int caseTotalCount;
    public int totalCount;
    public int pageCount;
    public int pageIndex;

    public List<PostV2>items;
}
