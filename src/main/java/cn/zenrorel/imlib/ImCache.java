/*
 * Process-wide in-memory store for the IM library: connection settings (token, user token, header
 * name, socket and HTTP URLs), the current user, and a map from conversation id to conversation
 * with its messages. Callers reach it through getInstance. The merge methods match messages by
 * equals: new ones are appended, and held ones get send and download status copied onto them. A
 * conversation with cid 0 is temporary, and it is re-keyed under the server cid when a reply's
 * toId matches its tempId. A single sweep can mark sends that ran past ImChatManager.SEND_OUT_TIME
 * as failed.
 */
package cn.zenrorel.imlib;

import android.text.TextUtils;

import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.bean.ImUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImCache {


  /**
   * Created lazily by the first getInstance call and then reused for the life of the process.
   */
  static ImCache _imCache;
  private ImUser imUser;
  private String token = "";
  private String userToken = "";
  private String imUrl = "";
  private String httpUrl = "";
  /**
   * Defaults to "Authorization"; setTokenHeader replaces it.
   */
  private String tokenHeader = "Authorization";

  ImCache() {

  }

  public static ImCache getInstance() {
    if (_imCache == null) {
      _imCache = new ImCache();
    }
    return _imCache;
  }

  public String getToken() {
    return this.token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getUserToken() {
    return userToken;
  }

  public void setUserToken(String userToken) {
    this.userToken = userToken;
  }

  public String getTokenHeader() {
    return tokenHeader;
  }

  public void setTokenHeader(String header) {
    this.tokenHeader = header;
  }


  public ImUser getImUser() {
    return imUser;
  }

  public String getImUrl() {
    return imUrl;
  }

  public void setImUrl(String url) {
    this.imUrl = url;
  }

  public String getHttpUrl() {
    return httpUrl;
  }

  public void setHttpUrl(String httpUrl) {
    this.httpUrl = httpUrl;
  }


  public void setImUser(ImUser user) {
    this.imUser = user;
  }


  //主要的. 内存会保存所有的数据，包含用的聊天和消息.
  public Map<Long, ImConversation> conversationMap = new HashMap<>();


  /**
   * Returns null when the cid has never been put into the map.
   */
  ImConversation getConversation(long cid) {
    return conversationMap.get(cid);
  }

  /**
   * Keyed by the conversation's current cid, so putting another conversation with the same cid
   * replaces the earlier one.
   */
  void putImConversation(ImConversation targetConversation) {
    conversationMap.put(targetConversation.getCid(), targetConversation);
  }

  /**
   * Does nothing when the cid isn't cached. A held download status of 2 with a non-empty URL is
   * kept; otherwise the incoming status is copied. Then, if the status is 2 and the incoming URL
   * is non-empty, that URL overwrites the held one. For example, held (2, "a") with incoming (1,
   * "b") ends as (2, "b"). sendStatus is always copied.
   */
  void updateConversationMsg(long cid, ImMessage imMessage) {
    ImConversation imConversation = conversationMap.get(cid);
    if (imConversation != null) {
      List<ImMessage> messages = imConversation.getMessages();
      if (!messages.contains(imMessage)) {
        imConversation.addMessage(imMessage);
      } else {
        for (ImMessage message : messages) {
          if (message.equals(imMessage)) {
            if (message.downLoadStatus == 2 && !TextUtils.isEmpty(message.downLoadUrl)) {
              //download success ;
            } else {
              message.downLoadStatus = imMessage.downLoadStatus;
            }

            if (message.downLoadStatus == 2 && !TextUtils.isEmpty(imMessage.downLoadUrl)) {
              message.downLoadUrl = imMessage.downLoadUrl;
            }

            message.sendStatus = imMessage.sendStatus;

          }
        }
      }
    }
  }

  /**
   * Sorts the held list in place by ImMessage's natural order; any exception is printed and
   * swallowed, leaving the list as it was.
   */
  public void sortMessage(long cid) {
    ImConversation imConversation = conversationMap.get(cid);
    if (imConversation != null) {
      List<ImMessage> messages = imConversation.getMessages();
      try {
        Collections.sort(messages);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }



  /**
   * Returns the message count before merging, not the number added: with 10 cached and 5 given, 3
   * of them new, it returns 10 and the list then holds 13.
   */
  public int updateHistoryMsg(long cid, List<ImMessage> imMessages) {
    ImConversation imConversation = conversationMap.get(cid);
    int msgCount = 0;
    if (imConversation != null) {
      List<ImMessage> messages = imConversation.getMessages();
      msgCount = messages.size();
      for (ImMessage message : imMessages) {
        if (!messages.contains(message)) {
          imConversation.addMessage(message);
        }
      }
      //新加载到的历史消息用于更新。
      sortMessage(cid);
    }
    return msgCount;
  }



  /**
   * Iterates over a copy of the keys because re-keying a temporary conversation puts a new key
   * into the map mid-loop. Every held message equal to the incoming one gets its id, send status
   * and time, and its download fields merge by the same rules as in updateConversationMsg.
   */
  void updateConversationStatus(ImMessage message) {
    boolean modifyUnknown = false;
    for (Long cid : new ArrayList<>(conversationMap.keySet())) {
      ImConversation imConversation = conversationMap.get(cid);
      List<ImMessage> messages = imConversation.getMessages();
      if (cid == 0 && TextUtils.equals(imConversation.getTempId(), message.toId)) {
        modifyUnknown = true;
        imConversation.setCid(message.cid);
        imConversation.setFromId(message.fromId);
        conversationMap.put(imConversation.getCid(), imConversation);
      }
      if (messages != null) {
        for (int i = 0; i < messages.size(); i++) {
          ImMessage imMessage = messages.get(i);
          if (imMessage.equals(message)) {
            imMessage.id = message.id; //设置ID
            imMessage.sendStatus = message.sendStatus;
            imMessage.time = message.time;

            if (imMessage.downLoadStatus == 2 && !TextUtils.isEmpty(imMessage.downLoadUrl)) {
              //download success ;
            } else {
              imMessage.downLoadStatus = message.downLoadStatus;
            }

            if (imMessage.downLoadStatus == 2 && !TextUtils.isEmpty(message.downLoadUrl)) {
              imMessage.downLoadUrl = message.downLoadUrl;
            }

          }
        }
      }
    }
    if (modifyUnknown) {
      // Removes only the old 0 key; the same conversation object stays reachable under the cid it
      // was just given.
      conversationMap.remove(0L);
    }
  }

  /**
   * Compares each message's age to SEND_OUT_TIME (15000 ms) strictly, so a sending message exactly
   * 15000 ms old stays 0 and one 15001 ms old becomes -1. Returns true if any message changed.
   */
  public boolean resetAllsendingMessage() {
    Set<Long> cids = conversationMap.keySet();
    boolean isDataSetChanged = false;
    long timeStamp = System.currentTimeMillis();
    for (Long cid : cids) {
      ImConversation imConversation = conversationMap.get(cid);
      List<ImMessage> imMessages = imConversation.getMessages();
      if (imMessages != null) {
        for (int i = 0; i < imMessages.size(); i++) {
          ImMessage imMessage = imMessages.get(i);
          if (imMessage.sendStatus == 0 && (timeStamp - imMessage.getTimestamp() > ImChatManager.SEND_OUT_TIME)) {
            isDataSetChanged = true;
            imMessage.sendStatus = -1;
          }
        }
      }
    }
    return isDataSetChanged;
  }

}
