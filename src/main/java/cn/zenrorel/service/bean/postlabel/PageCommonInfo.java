/*
 * Generic read-only page of results: the items of type T on this page and the page index.
 */
package cn.zenrorel.service.bean.postlabel;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

/**
 * 标签等的分页结果
 */
public class PageCommonInfo<T> extends BaseBean {

    private List<T> items;
    private int pageIndex;

    public List<T> getItems() {
        return items;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
