package cn.zenrorel.imlib.bean;

import cn.zenrorel.imlib.ImConversationCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A conversation is identified by cid. Its natural order puts the newest last message first.
 */
public class ImConversation implements Serializable, Comparable<ImConversation> {

    public final static int STATUS_READ = 0;
    public final static int STATUS_UNREAD = 1;

    /**
     * Not serialized. setImConversationCenter must run before initUser, initMsg, addMessage,
     * refreshMessage, loadMore or makeAllReader.
     */
    transient ImConversationCenter _imConversationCenter;

    private String tempId;
    private long cid;
    private String fromId;
    private ImMessage lastMessage = new ImMessage();
    private List<ImMessage> messages = new ArrayList<>();
    private ImUser imUser;
    private String lastMsgTime;

    private boolean isOnline;
    private boolean isRead = false;


    private String toId;


    private int status;
    private int unreads;
    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public long getCid() {
        return cid;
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

    /**
     * Negates the message order so later last messages sort first. If either side has no last
     * message, the two compare equal.
     */
    @Override
    public int compareTo(ImConversation imConversation) {
        if (lastMessage == null || imConversation.getLastMessage() == null)
            return 0;
        return lastMessage.compareTo(imConversation.getLastMessage()) * -1;
    }


    public void setImConversationCenter(ImConversationCenter imConversationCenter) {
        _imConversationCenter = imConversationCenter;
    }

    /**
     * Requires imUser to be set already with an id. Replaces it with the stored user, or with an
     * empty ImUser when none is found.
     */
    public void initUser() {
        ImUser imUser = _imConversationCenter.getUserService().query(this.imUser.getId());
        this.imUser = imUser != null ? imUser : new ImUser();
    }

    /**
     * Appends to the current list without clearing or de-duplicating, so a second call adds the
     * same messages again.
     */
    public void initMsg() {
        List<ImMessage> msgs = _imConversationCenter.getMessageService().queryList(cid);
        if (msgs != null) {
            messages.addAll(msgs);
        }
    }

    /**
     * A message without a sender gets one looked up by its fromId.
     */
    public void addMessage(ImMessage imMessage) {
        if (imMessage.getImUser() == null) {
            imMessage.setImUser(_imConversationCenter.getUserService().query(imMessage.getFromId()));
        }
        messages.add(imMessage);
    }


    public void refreshMessage(long msgId) {
        _imConversationCenter.getMessageAgent().getMessage(cid, msgId);
    }


    /**
     * Asks for history before the first message that has a non-zero id.
     */
    public void loadMore() {
        _imConversationCenter.chatManager().loadMoreMessage(cid, getFirstMsgId());
    }

    /**
     * Skips messages whose id is 0, such as locally created ones. Returns 0 when the list is empty
     * or no message has an id.
     */
    public long getFirstMsgId(){
        for (int i=0;i<messages.size();i++ ){
            if(messages.get(i).getId()!=0)
                return messages.get(i).getId();
        }
        return 0;
    }

    public void makeAllReader() {
        _imConversationCenter.makeAllReader(cid);
    }

    /**
     * Equality depends on cid alone. User, messages and status are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImConversation) {
            ImConversation conversation = (ImConversation) o;
            return cid == conversation.cid;
        }
        return super.equals(o);
    }
}
