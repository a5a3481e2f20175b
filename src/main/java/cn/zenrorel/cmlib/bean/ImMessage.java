/*
 * A chat message record holding ids, sender and recipient, content, type codes and a "yyyy-MM-dd
 * HH:mm:ss" time string. Equality depends on uuid and id, or on parsed time for status messages,
 * and ordering always uses parsed time. getType maps combinations of raw type and subType to the
 * type callers see. clone copies most fields into a new message, and downLoad hands the message to
 * the singleton center's chat manager.
 */
package cn.zenrorel.cmlib.bean;

import android.text.TextUtils;

import cn.zenrorel.cmlib.ImConversationCenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ImMessage implements Comparable<ImMessage>{
  public static final int DIR_IN = 1;
  public static final int DIR_OUT = 0;

  public static final int MSG_TYPE_TEXT = 0;
  public static final int MSG_TYPE_PIC = 1;
    public static final int MSG_TYPE_UNKNOW = -1;
  public static final int MSG_TYPE_VOICE = 4;
  public static final int MSG_TYPE_STATUS = 3;
  public static final int MEG_TYPE_OTHER=100;

  public static final int SEND_OK = 1;
  public static final int SEND_ING = 0;
  public static final int SEND_FAIL = -1;


  /**
   * Sub-type codes that getType compares against subType.
   */
  public static final int MSG_SUB_TYPE_TEXT = 20001001;
  public static final int MSG_SUB_TYPE_IMAGE = 30001001;
  //语音消息
  public static final int MSG_SUB_TYPE_AUDIO = 30001004;
  public static final int MSG_SUB_TYPE_STATUS = 20001003;

  //cc连接状态
  public static final int MSG_SUB_TYPE_BIND = 40001001;

  //ignore
  public static final int MSG_SUB_TYPE_IGNORE = 50001002;

  public long id;
  /**
   * 会话表id
   **/
  public long cid;
  /**
   * 唯一标志
   **/
  public String uuid = "";
  /**
   * 数据表默认id *
   */
  public int _ID;
  /**
   * 发送人id *
   */
  public String fromId;
  private ImUser imUser;
  /**
   * 接收人id *
   */
  public String toId;
  /**
   * 租户id
   **/
  public long tenementId = 1001;
  /**
   * 消息类型 *
   */
  public int type;
  /**
   * 消息内容 *
   */
  public String content = "";
  //发送时使用的content
  public String sendContent = "";
  /**
   * 消息方向 *
   */
  private int direction;
  /**
   * 消息发送状态 *
   */
  public int sendStatus;
  /**
   * 消息发送时间 *
   */
  public String time;
  /**
   * 消息子类型 *
   */
  public int subType = 0;

  //语音消息时长
  public int duration;

  public long groupId;

  //下载地址
  public String downLoadUrl;

  public int downLoadStatus;

  public String chatType;

  //for expand
  public transient ImConversation imConversation;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getCid() {
    // Same fallback as in ImConversation: a cid of 0 yields groupId.
    return cid == 0 ? groupId : cid;
  }

  public void setCid(long cid) {
    this.cid = cid;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public int get_ID() {
    return _ID;
  }

  public void set_ID(int id) {
    this._ID = id;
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


  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String timestamp) {
    this.time = timestamp;
  }

  public int getSubType() {
    return subType;
  }

  public void setSubType(int subType) {
    this.subType = subType;
  }

  public int getType() {
      // With raw type 0, a BIND sub-type maps to -1 (MSG_TYPE_UNKNOW), while image, text and any
      // other sub-type keep the raw 0.
      if(type==0){
          if(subType==MSG_SUB_TYPE_IMAGE)
          return type;
          else if(subType==MSG_SUB_TYPE_TEXT)
              return 0;
          // 解析failure -1
          else if(subType==MSG_SUB_TYPE_BIND)
          return -1;
          else return type;
      }else if(type==MEG_TYPE_OTHER){
          // Raw type 100 with the STATUS sub-type maps to MSG_TYPE_STATUS (3); other sub-types
          // keep 100.
          if(subType==MSG_SUB_TYPE_STATUS)
              return MSG_TYPE_STATUS;
          else return type;
      }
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

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getTimeStamp(String timeStr) {
    long timeStamp=0;
    try {
      // A new formatter per call avoids sharing parse state; getTimestamp screens out null and
      // empty input before calling this.
      timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStr).getTime();
    } catch (ParseException e) {
      // unparsable time yields 0
    }
    return timeStamp;
  }

  //获取时间戳
  public long getTimestamp() {
      // An empty or null time yields 0 without parsing.
      if(TextUtils.isEmpty(time))
          return 0;
    return getTimeStamp(time);
  }


  @Override
  public boolean equals(Object o) {
    // The argument must be an ImMessage; the cast is unchecked.
    ImMessage message = (ImMessage) o;
    // Uses the raw type field, not getType, so messages stored with type 3 match by parsed time
    // alone, and two at the same second count as equal.
    if (type == ImMessage.MSG_TYPE_STATUS) {
      return getTimestamp() == message.getTimestamp() ? true : false;
    } else {
      // With a uuid, equal uuids match; otherwise nonzero ids are compared. A message with an
      // empty uuid and id 0 equals nothing, itself included.
      if (!TextUtils.isEmpty(uuid))
        return uuid.equals(message.uuid) ? true : ( id != 0 ? id== message.id : false);
      else if(id != 0) return id == message.id ? true : false;
      else return false;
    }
  }

  @Override
  public int compareTo(ImMessage another) {
      long a1=getTimestamp();
      long a2=another.getTimestamp();
      // Ascending by parsed time, and unparsable or missing times count as 0, so those messages
      // sort first.
      return a1 > a2 ? 1 : (a1 < a2) ? -1 : (a1 == a2) ? 0 : 0;
  }

  @Override
  public ImMessage clone() {
    // uuid, _ID, sendContent, duration, downLoadUrl, downLoadStatus and imConversation are not
    // copied and keep their defaults; imUser is the same object, not a copy.
    ImMessage message = new ImMessage();
    message.setImUser(imUser);
    message.setContent(content);
    message.id = id;
    message.cid = cid;
    message.fromId = fromId;
    message.toId = toId;
    message.tenementId = tenementId;
    message.time = time;
    message.direction = direction;
    message.subType = subType;
    message.type = type;
    message.sendStatus = sendStatus;
    message.groupId = groupId;
    message.chatType = chatType;
    return message;
  }

  public String getSendContent() {
    if (TextUtils.isEmpty(sendContent)) {
      return content;
    }
    return sendContent;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setSendContent(String sendContent) {
    this.sendContent = sendContent;
  }


  public void downLoad() {
    // Goes through the singleton center, not the imConversation field.
    ImConversationCenter.getInstance().chatManager().downLoadMessage(this);
  }

}
