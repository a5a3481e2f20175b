/*
 * Represents one chat message with its timestamp, content type, direction, text or media URL,
 * sender, uuid, id, sex and send status, the coded fields taking the int constants below. Identity
 * uses the uuid when both messages have a non-empty one and the id otherwise. Natural ordering
 * goes by timestamp, so a sorted list runs oldest first. A transient SendWrap can be attached to
 * carry the sending logic.
 */
package cn.zenrorel.service.bean.interrogation;

import android.text.TextUtils;

import cn.zenrorel.service.bean.BaseBean;

import java.util.Date;

public class MessageItem extends BaseBean implements Comparable<MessageItem> {

    public static final int SEX_MALE = 0;
    public static final int SEX_FEMALE = 1;


    /**
     * DIR_ME and DIR_OTHER both count as this side in isMe; only DIR_USER does not.
     */
    public static final int DIR_USER = 0;
    public static final int DIR_ME = 1;
    public static final int DIR_OTHER = 2;

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;

    public static final int SEND_FAIL = -1;
    public static final int SEND_ING = 0;
    public static final int SEND_OK = 1;


    private long timestamp;
    private int contentType;
    private int direction;
    private String content;
    private String senderName;
    private String fullContentUrl;
    private String uuid;
    private int sex;
    private int sendStatus;
    private long id;
    /**
     * Marked transient, so Java serialization skips it and a deserialized message comes back with
     * no SendWrap.
     */
    private transient SendWrap sendWrap;

    public String getSenderName() {
        return senderName;
    }

    public String getFullContentUrl() {
        return fullContentUrl;
    }

    public void setFullContentUrl(String fullContentUrl) {
        this.fullContentUrl = fullContentUrl;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public SendWrap getSendWrap() {
        return sendWrap;
    }

    public void setSendWrap(SendWrap sendWrap) {
        this.sendWrap = sendWrap;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }


    /**
     * Any direction other than DIR_ME and DIR_OTHER, including unknown codes, reads as false.
     */
    public boolean isMe() {
        return (direction == DIR_ME || direction == DIR_OTHER);
    }

    /**
     * Never sets DIR_OTHER; false maps to DIR_USER, which isMe reports as false.
     */
    public void setIsMe(boolean isMe) {
        if (isMe) {
            this.direction = DIR_ME;
        } else {
            this.direction = DIR_USER;
        }
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // Compares by uuid when both have one, otherwise by id
    @Override
    public boolean equals(Object obj) {
        // A null uuid on this object skips both the uuid and id checks and defers to BaseBean's
        // equals.
        if (obj instanceof MessageItem && this.uuid != null) {
            MessageItem messageItem = (MessageItem) obj;
            // If either uuid is empty, the ids decide: two messages with empty uuids and id 9 are
            // equal, while differing non-empty uuids make messages unequal even when their ids
            // match.
            if(!TextUtils.isEmpty(this.uuid) && !TextUtils.isEmpty(messageItem.getUuid())) {
                return this.uuid.equals(messageItem.getUuid());
            }else {
                return this.id == messageItem.getId();
            }
        }
        return super.equals(obj);
    }

    @Override
    public int compareTo(MessageItem another) {
        // Wrapping both timestamps in Date gives ascending order by milliseconds: 1000 against
        // 2000 returns a negative value, and equal timestamps return 0 even when equals would say
        // false.
        return new Date(timestamp).compareTo(new Date(another.getTimestamp()));
    }
}
