/*
 * A page of community posts with its page index and the total page count, so callers can tell
 * whether more pages follow.
 */
package cn.zenrorel.service.bean;

import cn.zenrorel.service.bean.community.Post;

import java.util.List;

/**
 * 帖子分页结果
 */
public class PostPagerInfo extends BaseBean {

    private List<Post> items;
    private int pageIndex;
    private int pageCount;

    public List<Post> getItems() {
        return items;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }
}
