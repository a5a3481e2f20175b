/*
 * One reply under a post: the author, the summary text and a deleted flag, all read-only.
 */
package cn.zenrorel.service.bean.community;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.logon.User;

/**
 * 帖子下的一条回复
 */
public class Comment extends BaseBean {

    private long id;
    private User author;
    private String summary;
    private boolean deleted;

    public User getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
