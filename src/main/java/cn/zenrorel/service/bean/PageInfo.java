/*
 * Generic page holder: a list of items and the page number they belong to, both read-only.
 */
package cn.zenrorel.service.bean;

import java.util.List;

/**
 * 分页结果：items为当前页数据，pageIndex为当前页码
 */
public class PageInfo<T> extends BaseBean {

    private List<T> items;
    private int pageIndex;

    public List<T> getItems() {
        return items;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
