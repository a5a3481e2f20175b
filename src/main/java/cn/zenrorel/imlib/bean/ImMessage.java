/*
 * Holds one chat message: routing ids, content, a "yyyy-MM-dd HH:mm:ss" time string, type and
 * subtype codes, direction and send status. compareTo orders messages by their parsed time. equals
 * matches messages by uuid first and server id second, except status messages, which match by
 * timestamp. getType remaps two type/subtype pairs, so callers should read the type through it
 * rather than the raw field. The conversation link is transient, which keeps it out of Gson
 * output.
 */
package cn.zenrorel.imlib.bean;

import android.text.TextUtils;

import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.net.bean.DPVideo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImMessage implements Comparable<ImMessage> {

    public static final int SEND_FAIL = -1;
    public static final int SEND_ING = 0;//默认值
    public static final int SEND_OK = 1;

    /**
     * Builds a field-by-field copy without calling super.clone. downLoadUrl, _ID, downLoadStatus,
     * talk, dpVideo and imConversation are not copied, and the ImUser reference is shared rather
     * than duplicated. type is copied from the raw field, so the getType remapping is not baked
     * into the copy.
     */
    @Override
    public ImMessage clone() {
        ImMessage imMessage = new ImMessage();
        imMessage.uuid = uuid;
        imMessage.setImUser(getImUser());
        imMessage.setContent(getContent());
        imMessage.setCommandType(getCommandType());
        imMessage.setId(getId());
        imMessage.setCid(getCid());
        imMessage.setFromId(getFromId());
        imMessage.setToId(getToId());
        imMessage.setTenementId(getTenementId());
        imMessage.setOfflineMsg(isOfflineMsg());
        imMessage.setTime(getTime());
        imMessage.setDirection(getDirection());
        imMessage.setSubType(getSubType());
        imMessage.setType(type);
        imMessage.setSendStatus(getSendStatus());
        return imMessage;
    }

    public static final int MEG_TYPE_OTHER = 100;
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_PIC = 1;
    public static final int MSG_TYPE_STATUS = 3;
    public static final int MSG_TYPE_VOICE = 4;
    public static final int MSG_TYPE_DPVIDEO = 7;
    public static final int MSG_TYPE_UNKNOW = -1;

    /**
     * Sub-type codes refine type. ImMessageHelper pairs MSG_TYPE_TEXT with MSG_SUB_TYPE_TEXT,
     * MSG_TYPE_PIC with MSG_SUB_TYPE_IMAGE, and MSG_TYPE_DPVIDEO with MSG_SUB_TYPE_DPVIDEO.
     */
    public static final int MSG_SUB_TYPE_TEXT = 20001001;
    public static final int MSG_SUB_TYPE_IMAGE = 30001001;
    public static final int MSG_SUB_TYPE_VIDEO = 30001004;
    public static final int MSG_SUB_TYPE_DPVIDEO = 10111;
    public static final int MSG_SUB_TYPE_STATUS = 20001003;
    public static final int MSG_SUB_TYPE_IGNORE = 50001002;

    public static final int MSG_SUB_TYPE_BIND = 40001001;
    /**
     * 消息方向,出站
     */
    public static final int DIR_OUT = 0;
    /**
     * 消息方向,入站
     */
    public static final int DIR_IN = 1;


    /**
     * Locally built messages get their creation time in milliseconds as id. A messageAck replaces
     * it with the server's id, sent alongside the same uuid.
     */
    public long id;
    public long cid;
    public String uuid = "";
    public String fromId = "";
    public String toId = "";
    /**
     * Defaults to the same 1001 that ImMessageHelper.createBase sets explicitly.
     */
    public long tenementId = 1001;
    public String content = "";
    public String commandType;
    public boolean offlineMsg;
    public boolean talk;
    /**
     * getTimestamp, compareTo and status-message equality all depend on this string parsing in the
     * "yyyy-MM-dd HH:mm:ss" pattern.
     */
    public String time;
    public int subType = 0;


    public String downLoadUrl;
    public int _ID;
    public int downLoadStatus;

    /**
     * Either DIR_OUT or DIR_IN; ImMessageHelper sets DIR_OUT on every message it builds.
     */
    private int direction;
    private ImUser imUser;
    public int sendStatus;
    public DPVideo dpVideo;

    public int type;


    public transient ImConversation imConversation;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public long getTenementId() {
        return tenementId;
    }

    public void setTenementId(long tenementId) {
        this.tenementId = tenementId;
    }


    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public boolean isOfflineMsg() {
        return offlineMsg;
    }

    public void setOfflineMsg(boolean offlineMsg) {
        this.offlineMsg = offlineMsg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }


    /**
     * A text message with MSG_SUB_TYPE_BIND reports MSG_TYPE_UNKNOW. A MEG_TYPE_OTHER message with
     * MSG_SUB_TYPE_STATUS reports MSG_TYPE_STATUS, so type 100 with subType 20001003 returns 3.
     * Every other pair returns the stored type unchanged.
     */
    public int getType() {
        if (this.type == MSG_TYPE_TEXT && subType == MSG_SUB_TYPE_BIND)
            return MSG_TYPE_UNKNOW;
        if (this.type == MEG_TYPE_OTHER && subType == MSG_SUB_TYPE_STATUS)
            return MSG_TYPE_STATUS;
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImUser getImUser() {
        return imUser;
    }

    public void setImUser(ImUser imUser) {
        this.imUser = imUser;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * Performs the same parse as Util.getTimeStamp, but builds a new format on each call;
     * unparseable text gives 0.
     */
    public long getTimeStamp(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = sdf.parse(time);
            return dt.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A null or empty time gives 0, so such messages sort before all timed ones in compareTo.
     */
    public long getTimestamp() {
        if (TextUtils.isEmpty(time))
            return 0;
        return getTimeStamp(time);
    }

    /**
     * Orders messages ascending by parsed time. Messages stamped in the same second, or whose
     * times fail to parse, compare as 0.
     */
    @Override
    public int compareTo(ImMessage imMessage) {
        long old = getTimestamp();
        long now = imMessage.getTimestamp();
        if (old > now) {
            return 1;
        } else if (old < now) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Hands this message to the chat manager of the ImConversationCenter singleton.
     */
    public void downLoad() {
        ImConversationCenter.getInstance().chatManager().downLoadMessage(this);
    }

    /**
     * When the raw type field is MSG_TYPE_STATUS, two messages are equal if their parsed times
     * match. Otherwise an equal non-empty uuid wins. Failing that, messages match only on a shared
     * non-zero id, so two messages with an empty uuid and id 0 are never equal.
     */
    @Override
    public boolean equals(Object o) {
        ImMessage message = (ImMessage) o;
        if (type == MSG_TYPE_STATUS)
            return getTimestamp() == message.getTimestamp();
        if (!TextUtils.isEmpty(uuid)) {
            if (uuid.equals(message.uuid))
                return true;
            if (id == 0)
                return false;
            else
                return id == message.id;
        } else {
            if (id == 0)
                return false;
            return id == message.id;
        }
    }
}
