/*
 * Holds one consultation conversation: the patient, an optional attached notice, the latest
 * message and a message list, plus read and system flags. The message list, the latest message and
 * both flags have setters, so the client can update a conversation in place. Sorting by compareTo
 * orders a list so that the most recently active conversation comes first.
 */
package cn.zenrorel.service.bean.interrogation;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

/**
 * 问诊会话；系统会话（isSystem）不能回复
 */
public class Conversation extends BaseBean implements Comparable<Conversation> {

    private String id;
    private String conversationId;
    private Customer customer;
    private Extra extra;
    private MessageItem lastMessage;
    private MessageItem message;
    private List<MessageItem> messages;
    private boolean isRead;
    private boolean isSystem;

    public String getId() {
        return id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public Customer getCustomer() {
        return customer;
    }

    public Extra getExtra() {
        return extra;
    }

    public MessageItem getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageItem lastMessage) {
        this.lastMessage = lastMessage;
    }

    public MessageItem getMessage() {
        return message;
    }

    public List<MessageItem> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setIsSystem(boolean isSystem) {
        this.isSystem = isSystem;
    }


    /**
     * 最后一条消息较新的会话排在前面。
     */
    @Override
    public int compareTo(Conversation another) {
        // A missing last message counts as timestamp 0, so those conversations sort after any with
        // a positive timestamp.
        long mine = lastMessage == null ? 0 : lastMessage.getTimestamp();
        long other = another.lastMessage == null ? 0 : another.lastMessage.getTimestamp();
        // The arguments are reversed to get descending order: mine 200 and other 100 give
        // compare(100, 200) = -1, so this one sorts first. Long.compare also avoids the overflow a
        // subtraction could hit.
        return Long.compare(other, mine);
    }

    /**
     * 会话附带的通知，如personAuth、tenantAuth的认证状态变更
     */
    public static class Extra extends BaseBean {
        /**
         * The type names the kind of notice, for example a personal or tenant certification
         * change, and value carries its content.
         */
        private String type;
        private Value value;

        public String getType() {
            return type;
        }

        public Value getValue() {
            return value;
        }
    }
}
