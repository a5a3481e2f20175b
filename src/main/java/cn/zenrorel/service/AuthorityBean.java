/*
 * Read-only holder for one third-party authorization entry: an id, a title, content text, an
 * update time kept as a string and an on/off flag, with getters only.
 */
package cn.zenrorel.service;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 第三方授权项（如小鹅通）
 */
public class AuthorityBean extends BaseBean {

    private String id;
    private String title;
    private String content;
    private String updatedAt;
    /**
     * Defaults to false when never filled in, so an entry counts as off unless marked enabled.
     */
    private boolean enable;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isEnable() {
        return enable;
    }
}
