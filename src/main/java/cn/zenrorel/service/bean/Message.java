/*
 * An in-app message with id, type code, read status, content and reply time string; all fields are
 * read-only, so marking a message read is not done through this object.
 */
package cn.zenrorel.service.bean;

/**
 * 站内消息
 */
public class Message extends BaseBean {

    private long id;
    private int type;
    private int status;//0未读
    private String content;
    private String replyTime;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getReplyTime() {
        return replyTime;
    }
}
