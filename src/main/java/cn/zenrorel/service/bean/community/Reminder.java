/*
 * Holds one post-related notice with its type, the user it came from, its time and a payload of
 * any type. Its ordering puts newer notices first, so sorting a list shows the latest at the top.
 */
package cn.zenrorel.service.bean.community;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.logon.User;

import java.util.Date;

/**
 * 帖子相关的提醒，type如post.mark.faved、post.mark.liked
 */
public class Reminder<T> extends BaseBean implements Comparable<Reminder> {

    private String type;
    private User from;
    private Date at;
    private T payload;

    public String getType() {
        return type;
    }

    public User getFrom() {
        return from;
    }

    public Date getAt() {
        return at;
    }

    public T getPayload() {
        return payload;
    }


    /**
     * 新的提醒排在前面。
     */
    @Override
    public int compareTo(Reminder another) {
        // Any reminder without a time sorts after those that have one, and two without a time
        // count as equal.
        if (at == null || another.at == null) {
            return at == null ? (another.at == null ? 0 : 1) : -1;
        }
        return another.at.compareTo(at);
    }
}
