/*
 * Holds one video comment as data: the commenter's avatar, nickname and audience id, the comment
 * text, its id and creation time.
 */
package cn.zenrorel.service.bean.community;

import cn.zenrorel.service.bean.BaseBean;

public class VideoComment extends BaseBean {

    public String avatar = "http://";
    public String nickname;
    public String comment;
    public int id;
    public String audienceId;
    public String createdAt;
}
