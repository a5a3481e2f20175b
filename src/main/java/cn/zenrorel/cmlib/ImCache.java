/*
 * Holds in-memory IM state shared through getInstance: connection settings (tokens, server URLs, a
 * header name defaulting to "Authorization", a test flag), the current user, users by id and
 * conversations by cid. Incoming messages are matched to cached ones with equals. The update paths
 * copy status fields onto the cached copy instead of replacing it, and the history merge adds only
 * unseen messages and then sorts. A conversation stored under cid 0 has no server cid yet, and
 * updateConversationStatus moves it to its real key.
 */
package cn.zenrorel.cmlib;

import android.text.TextUtils;

import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.bean.ImUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImCache {
	private String token = "";
	private String userToken = "";
	private String imUrl = "";
	private String httpUrl = "";
	private boolean isTest = false;
	private String tokenHeader = "Authorization";
	private ImUser imUser;
	/**
	 * Keyed by conversation cid; key 0 holds a conversation still waiting for its server cid.
	 */
	public Map<Long, ImConversation> conversationMap = new HashMap<>();
	public Map<String, ImUser> imUserMap = new HashMap<>();
	static ImCache _imCache;

	ImCache() {
	}

	public static ImCache getInstance() {
		if (_imCache == null) {
			_imCache = new ImCache();
		}
		return _imCache;
	}

	public String getToken() {
		return token;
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

	public void setTokenHeader(String tokenHeader) {
		this.tokenHeader = tokenHeader;
	}

	public ImUser getImUser() {
		return imUser;
	}

	public String getImUrl() {
		return imUrl;
	}

	public boolean isTest() {
		return isTest;
	}

	public void setIsTest(boolean isTest) {
		this.isTest = isTest;
	}

	public void setImUrl(String imUrl) {
		this.imUrl = imUrl;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public void setImUser(ImUser user) {
		imUser = user;
	}

	public ImUser getImUser(String id) {
		return imUserMap.get(id);
	}

	/**
	 * Returns true for a new id; otherwise copies only name and avatar onto the stored user, so
	 * existing references see the change, and returns false.
	 */
	public boolean addImUser(ImUser imUser) {
		ImUser imUser1 = imUserMap.get(imUser.getId());
		if (imUser1 == null) {
			imUserMap.put(imUser.getId(), imUser);
			return true;
		} else {
			imUser1.setName(imUser.getName());
			imUser1.setAvatar(imUser.getAvatar());
			return false;
		}
	}

	ImConversation getConversation(long coversationId) {
		return conversationMap.get(coversationId);
	}

	void putImConversation(ImConversation imConversation) {
		conversationMap.put(imConversation.getCid(), imConversation);
	}

	/**
	 * Clears every cached message of the conversation; an unknown cid does nothing.
	 */
	void delectConversationMsg(long coversationId, ImMessage imMessage) {
		ImConversation imConversation = conversationMap.get(coversationId);
		if (imConversation != null) {
			imConversation.getMessages().clear();
		}
	}

	/**
	 * Adds the message if no equal one is cached. Otherwise each equal copy gets the new download
	 * status unless it is already OK with a non-empty URL, and gets the new URL when its status is
	 * then OK and that URL is non-empty; sendStatus is always copied. Example: cached OK with URL
	 * "a" plus incoming FAIL with an empty URL keeps OK and "a".
	 */
	void updateConversationMsg(long coversationId, ImMessage imMessage) {
		ImConversation imConversation = conversationMap.get(coversationId);
		if (imConversation != null) {
			List<ImMessage> messages = imConversation.getMessages();
			if (!messages.contains(imMessage)) {
				imConversation.addMessage(imMessage);
			} else {
				Iterator<ImMessage> iterator = messages.iterator();
				while (iterator.hasNext()) {
					ImMessage imMessage1 = iterator.next();
					if (imMessage1.equals(imMessage)) {
						if (imMessage1.downLoadStatus != DownLoadUtil.DOWNLOAD_STATE_OK || TextUtils.isEmpty(imMessage1.downLoadUrl)) {
							imMessage1.downLoadStatus = imMessage.downLoadStatus;
						}
						if (imMessage1.downLoadStatus == DownLoadUtil.DOWNLOAD_STATE_OK && !TextUtils.isEmpty(imMessage.downLoadUrl)) {
							imMessage1.downLoadUrl = imMessage.downLoadUrl;
						}
						imMessage1.sendStatus = imMessage.sendStatus;
					}
				}
			}
		}

	}

	/**
	 * Sorts in place by ImMessage's natural order; any exception is printed and swallowed.
	 */
	public void sortMessage(long coversationId) {
		ImConversation imConversation = conversationMap.get(coversationId);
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
	 * 更新历史消息，会进行排序
	 * 
	 * @param coversationId
	 * @param imMessages
	 * @return 之前缓存的消息数量
	 */
	public int updateHistoryMsg(long coversationId, List<ImMessage> imMessages) {
		// Returns the size before merging, or 0 when the cid is not cached, in which case nothing
		// is stored. Example: 20 cached and 5 incoming, 2 of them already present, adds 3 and
		// returns 20.
		ImConversation imConversation = conversationMap.get(coversationId);
		int old_count = 0;
		if (imConversation != null) {
			List<ImMessage> messages = imConversation.getMessages();
			old_count = messages.size();
			Iterator<ImMessage> iterator = imMessages.iterator();
			while (iterator.hasNext()) {
				ImMessage imMessage = iterator.next();
				if (!messages.contains(imMessage)) {
					imConversation.addMessage(imMessage);
				}
			}
			sortMessage(coversationId);
		}

		return old_count;
	}

	void updateConversationStatus(ImMessage imMessage) {
		// Scans every conversation. The cid-0 one whose tempId equals the message's toId takes the
		// message's cid and fromId. Every cached copy equal to the message takes its id,
		// sendStatus, time and download fields, by the same rule as updateConversationMsg.
		boolean removeTemp = false;
		ImConversation tempConversation = null;
		Set<Long> keySet = conversationMap.keySet();
		Iterator<Long> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			Long cid = iterator.next();
			ImConversation imConversation = conversationMap.get(cid);
			List<ImMessage> messages = imConversation.getMessages();
			if (cid == 0 && TextUtils.equals(imConversation.getTempId(), imMessage.toId)) {
				imConversation.setCid(imMessage.cid);
				imConversation.setFromId(imMessage.fromId);
				// re-keyed after the loop so the key set is not modified while iterating
				tempConversation = imConversation;
				removeTemp = true;
			}
			if (messages != null) {
				for (int i = 0; i < messages.size(); i++) {
					ImMessage tempMsg = messages.get(i);
					if (tempMsg.equals(imMessage)) {
						tempMsg.id = imMessage.id;
						tempMsg.sendStatus = imMessage.sendStatus;
						tempMsg.time = imMessage.time;
						if (tempMsg.downLoadStatus != DownLoadUtil.DOWNLOAD_STATE_OK || TextUtils.isEmpty(tempMsg.downLoadUrl)) {
							tempMsg.downLoadStatus = imMessage.downLoadStatus;
						}
						if (tempMsg.downLoadStatus == DownLoadUtil.DOWNLOAD_STATE_OK && !TextUtils.isEmpty(imMessage.downLoadUrl)) {
							tempMsg.downLoadUrl = imMessage.downLoadUrl;
						}
					}
				}
			}
		}
		if (removeTemp) {
			// Moving the entry replaces any conversation already stored under the new cid.
			conversationMap.remove(0L);
			conversationMap.put(tempConversation.getCid(), tempConversation);
		}
	}

	/**
	 * 将发送中的消息设为超时
	 * 
	 * @return 是否有消息被修改
	 */
	public boolean resetAllsendingMessage() {
		boolean isChange = false;
		Set<Long> cids = conversationMap.keySet();
		long now = System.currentTimeMillis();
		for (Long cid : cids) {
			ImConversation imConversation = conversationMap.get(cid);
			List<ImMessage> messages = imConversation.getMessages();
			if (messages != null) {
				for (int i = 0; i < messages.size(); i++) {
					ImMessage tempMsg = messages.get(i);
					// A message with sendStatus 0 older than 15000 ms by timestamp becomes -1; one
					// 20000 ms old changes, one exactly 15000 ms old does not.
					if (tempMsg.sendStatus == 0 && (now - tempMsg.getTimestamp()) > 15 * 1000) {
						tempMsg.sendStatus = -1;
						isChange = true;
					}
				}
			}
		}
		return isChange;
	}
}
