/*
 * Read-only page of post reminders: the items plus the current page index and total page count,
 * filled from outside since there are no setters.
 */
package cn.zenrorel.service.bean;

import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.Reminder;

import java.util.List;

/**
 * 帖子相关提醒（评论、点赞、收藏）的分页结果
 */
public class PostReminderInfo extends BaseBean {

    private List<Reminder<Post>> items;
    private int pageIndex;
    private int pageCount;

    public List<Reminder<Post>> getItems() {
        return items;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }
}
