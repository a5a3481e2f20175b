/*
 * Holds chat messages per conversation in memory only, with no paging or storage.
 * insertConversation creates a conversation's list on first use, appends new messages or merges
 * status into an equal one, and re-sorts. updateConversation and resetAllsendingMessage scan every
 * list, and deleteConversation removes messages by id. queryList hands out the live lists from a
 * plain HashMap.
 */
package cn.zenrorel.imlib.model.memory;

import android.text.TextUtils;

import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.model.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMemoryMessageService implements MessageService {
    Map<Long, List<ImMessage>> cacheMap = new HashMap<>();

    public static final int PAGE_SIZE = 20;

    @Override
    public ImMessage query(long cid, long id) {
        List<ImMessage> list = cacheMap.get(cid);
        if (list == null)
            return null;
        for (ImMessage message : list) {
            if (message.getId() == id) {
                return message;
            }
        }
        return null;
    }

    @Override
    public List<ImMessage> queryList(long cid) {
        List<ImMessage> list = cacheMap.get(cid);
        // Null for a conversation never inserted into, otherwise the live list.
        return (list == null) ? null : list;
    }

    @Override
    public void insertConversation(ImMessage m) {
        List<ImMessage> list = cacheMap.get(m.getCid());
        if (list == null) {
            list = new ArrayList<>();
            cacheMap.put(m.getCid(), list);
        }

        if (!list.contains(m)) {
            list.add(m);
        } else {
            for (int i = 0; i < list.size(); i++) {
                ImMessage iMessage = list.get(i);
                if (iMessage.equals(m)) {
                    iMessage.sendStatus = m.sendStatus;
                    iMessage.time = m.time;
                    // A finished download (status 2) that has a URL keeps its status. The URL is
                    // replaced only when the merged status is 2 and the incoming URL is non-empty.
                    if(iMessage.downLoadStatus != 2 || TextUtils.isEmpty(iMessage.downLoadUrl)) {
                        iMessage.downLoadStatus = m.downLoadStatus;
                    }
                    if(iMessage.downLoadStatus == 2 && !TextUtils.isEmpty(m.downLoadUrl)) {
                        iMessage.downLoadUrl = m.downLoadUrl;
                    }
                }
            }
        }
        // Re-sorting after each insert keeps the list in ImMessage's natural order.
        Collections.sort(list);
    }

    @Override
    public void updateConversation(ImMessage m) {
        // Only send status and id are merged here, whereas insert also takes time and the download
        // fields.
        Set<Long> keys = cacheMap.keySet();
        for (Long key : keys) {
            List<ImMessage> list = cacheMap.get(key);
            if(list == null) continue;
            for (int i = 0; i < list.size(); i++) {
                ImMessage iMessage = list.get(i);
                if (iMessage.equals(m)) {
                    iMessage.sendStatus = m.sendStatus;
                    iMessage.id = m.id;
                }
            }
        }
    }

    @Override
    public void deleteConversation(long cid, long msgId) {
        List<ImMessage> list = cacheMap.get(cid);
        if (list == null)
            return;
        for(int i = 0; i< list.size(); i++) {
            ImMessage message = list.get(i);
            if (message.getId() == msgId) {
                list.remove(i);
                i--;
            }
        }
    }

    @Override
    public boolean resetAllsendingMessage() {
        long curTS = System.currentTimeMillis();
        boolean haveReset = false;
        Set<Long> cids = cacheMap.keySet();
        for (Long cid : cids) {
            List<ImMessage> messages = cacheMap.get(cid);
            if(messages == null) continue;

            for (int i = 0; i < messages.size(); i++) {
                ImMessage m = messages.get(i);
                // 发送中超过 15 秒的消息标记为发送失败
                if (m.sendStatus == 0) {
                    if (curTS - m.getTimestamp() > 15000L) {
                        m.sendStatus = -1;
                        haveReset = true;
                    }
                }
            }
        }
        return haveReset;
    }

    @Override
    public boolean queryList(long cid, long currLoadedPages) {
        // not implementation
        return false;
    }
}
