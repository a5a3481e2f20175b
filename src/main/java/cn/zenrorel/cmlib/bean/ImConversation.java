/*
 * A serializable chat conversation, single or group, holding its message list and last message,
 * with transient links to a conversation center used to load, fetch, page and clear messages.
 * Identity is cid, and getCid falls back to groupId; that value is what every center call
 * receives. setImConversationCenter must run before initMsg, addMessage, refreshMessage, loadMore,
 * makeAllReader or clearMessage. clearMessage stores a listener that clearResponse later calls,
 * and sorting places the newest last message first.
 */
package cn.zenrorel.cmlib.bean;

import cn.zenrorel.cmlib.ImConversationCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImConversation implements Serializable, Comparable<ImConversation> {

    public static final String TYPE_SINGLE = "single";

    public static final String TYPE_GROUP = "group";

    public static final int STATUS_READ = 0;

    public static final int STATUS_UNREAD = 1;

    private ImUser imUser;

    //会话表id
    private long cid;

    private String toId;

    private String fromId;

    private ImMessage lastMessage = new ImMessage();

    private int unreads;

    private boolean isRead = false;

    private boolean isOnline;

    private int status;

    private String lastMsgTime;

    private String chatType;

    private String tempId; //临时id

    private List<ImMessage> messages = new ArrayList<ImMessage>(); //消息列表

    private long groupId;

    private String groupName;

    private String groupImg;
    //租户id
    private String tenantId;
    //是否为群主
    private boolean ownerManage;
    /**
     * Transient fields are skipped by Java serialization, so a deserialized conversation has no
     * center or listener until they are set again.
     */
    transient ImConversationCenter _imConversationCenter;
    transient ProgressListener _progressListener;

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public long getCid() {
        // A cid of 0 counts as unset; for example, cid 0 with groupId 42 returns 42, and both 0
        // returns 0.
        if (cid != 0) return cid;
        else if (groupId != 0) return groupId;
        else return 0;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public ImUser getImUser() {
        return imUser;
    }

    public void setImUser(ImUser imUser) {
        this.imUser = imUser;
    }

    public ImMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ImMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public List<ImMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ImMessage> messages) {
        this.messages = messages;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnreads() {
        return unreads;
    }

    public void setUnreads(int unreads) {
        this.unreads = unreads;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isOwnerManage() {
        return ownerManage;
    }

    public void setOwnerManage(boolean ownerManage) {
        this.ownerManage = ownerManage;
    }

    @Override
    public int compareTo(ImConversation another) {
        if (lastMessage != null && another.getLastMessage() != null) {
            // Negating the message order sorts newest first: if this last message is at 10:00 and
            // the other's at 09:00, the message comparison gives 1, negated to -1, so this one
            // comes first.
            return lastMessage.compareTo(another.getLastMessage()) * -1;
        } else {
            // If either side has no last message, the two count as equal in sort order.
            return 0;
        }
    }

    public void setImConversationCenter(ImConversationCenter conversationCenter) {
        _imConversationCenter = conversationCenter;
    }

    public void initMsg() {
        // Clearing first makes a reload replace the list instead of appending duplicates.
        messages.clear();
        List<ImMessage> msgList = _imConversationCenter.getMessageService().queryList(getCid());
        if (msgList != null) messages.addAll(msgList);
    }

    public void addMessage(ImMessage msg) {
        // contains relies on ImMessage.equals (uuid, id or timestamp), so a message already in the
        // list is skipped.
        if (!messages.contains(msg)) {
            // The sender is looked up by fromId only when the message has no user attached.
            if (msg.getImUser() == null)
                msg.setImUser(_imConversationCenter.getUserService().query(msg.getFromId()));
            messages.add(msg);
        }
    }

    //获取最新消息
    public void refreshMessage() {
        // Passes 0 as the message id, where loadMore passes the oldest saved id.
        _imConversationCenter.getMessageAgent().getMessage(chatType, getCid(), 0);
    }

    //获取更多
    public void loadMore() {
        // Pages back from getFirstMsgId, which is 0 when no message has an id yet.
        _imConversationCenter.chatManager().loadMoreMessage(chatType, getCid(), getFirstMsgId());
    }

    //获取第一条已保存的msgId
    public long getFirstMsgId() {
        // Returns the first nonzero id in list order, skipping messages with id 0; the result is 0
        // when none has an id.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() != 0) return messages.get(i).getId();
        }
        return 0;
    }

    public void makeAllReader() {
        // Passes getCid(), so a conversation known only by groupId passes its groupId.
        _imConversationCenter.makeAllReader(getCid());
    }

    //清空消息记录
    public void clearMessage(ProgressListener listener) {
        // The listener is stored before the delete request so clearResponse can report to it;
        // onStart fires before the request is sent.
        this._progressListener = listener;
        listener.onStart();
        _imConversationCenter.getMessageAgent().deleteConversationMessage(this);
    }

    //清空消息响应
    public void clearResponse(boolean flag) {
        // Must follow clearMessage, which sets the listener this calls.
        _progressListener.onEnd(flag);
    }

    public static interface ProgressListener {
        public void onStart();

        public void onEnd(boolean result);
    }

    //判断是否相等
    @Override
    public boolean equals(Object object) {
        if (object instanceof ImConversation) {
            ImConversation conversation = (ImConversation) object;
            // Compares the raw cid field, not getCid, so two conversations that both have cid 0
            // count as equal whatever their groupId.
            return this.cid == conversation.cid;
        }

        // For any other object this falls back to identity comparison, which is false.
        return super.equals(object);
    }

}
