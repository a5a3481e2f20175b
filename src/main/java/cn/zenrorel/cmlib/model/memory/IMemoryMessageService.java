/*
 * Caches messages in memory only, one list per conversation cid, and keeps each list sorted by
 * ImMessage's natural order after every insert. Inserts and updates match messages by equals,
 * while lookup and delete match by id. Nothing is saved, so each instance starts with an empty
 * cache.
 */
package cn.zenrorel.cmlib.model.memory;

import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.model.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMemoryMessageService implements MessageService {

    public static final int PAGE_SIZE=20;

    Map<Long,List<ImMessage>> cacheMap = new HashMap<>();

    /**
     * Returns the live list for the cid, or null when nothing was ever inserted for it.
     */
    @Override
    public List<ImMessage> queryList(long cid) {
        List<ImMessage> messages=cacheMap.get(cid);
        if (messages==null) return null;
        return messages;
    }


    /**
     * Always answers false and loads nothing.
     */
    @Override
    public boolean queryList(long cid, long startMessageId) {
        return false;
    }

    @Override
    public ImMessage query(long cid, long target) {
        List<ImMessage> messages=cacheMap.get(cid);
        if (messages==null) return null;
         for (ImMessage message:messages){
             if (message.getId()==target) return message;
         }
        return null;
    }

    /**
     * Creates the cid's list on first use. If an equal message is already present, that entry only
     * takes the new send status; otherwise the message is added. Sorting after both paths keeps
     * the list ordered.
     */
    @Override
    public void insertConversation(ImMessage message) {
        List<ImMessage> lists=cacheMap.get(message.getCid());
        if (lists==null){
            lists=new ArrayList<>();
            cacheMap.put(message.getCid(),lists);
        }
        if (!lists.contains(message)) {
            lists.add(message);
        }else {
            for (ImMessage imMessage:lists){
                if (imMessage.equals(message)){
                    imMessage.sendStatus=message.sendStatus;
                }
            }
        }
        Collections.sort(lists);
    }

    @Override
    public void updateConversation(ImMessage message) {
        // Searches every cid's list instead of looking up the message's cid, and each equal entry
        // takes the new status, id and time.
        for (Long cid:cacheMap.keySet()){
            List<ImMessage> imMessages=cacheMap.get(cid);
            if (imMessages==null) continue;
            for(int i=0;i<imMessages.size();i++){
                ImMessage msg=imMessages.get(i);
                if (msg.equals(message)) {
                    msg.sendStatus = message.sendStatus;
                    msg.id=message.id;
                    msg.time=message.time;
                }
            }
        }
    }

    @Override
    public void deleteConversation(long cid, long messageId) {
        List<ImMessage> lists=cacheMap.get(cid);
        if (lists==null) return;
        for(int i=0;i<lists.size();i++) {
            ImMessage msg = lists.get(i);
            if (msg.getId()==messageId){
                lists.remove(i);
                // Steps the index back after a removal so that the element shifted into slot i is
                // also checked; ids [5,5,7] with messageId 5 leave [7].
                i--;
            }
        }
    }

    @Override
    public boolean resetAllsendingMessage() {
        boolean isReload = false;
        long currentTimeStamp=System.currentTimeMillis();
        for (Long cid:cacheMap.keySet()){
            List<ImMessage> imMessages=cacheMap.get(cid);
            if (imMessages==null) continue;
            for(int i=0;i<imMessages.size();i++) {
                ImMessage msg = imMessages.get(i);
                // A message still at status 0 for more than 15000 ms is marked -1. With now at
                // 100000, one stamped 80000 is reset and one stamped 90000 is not. Returns true if
                // any message was reset.
                if (msg.sendStatus==0&&(currentTimeStamp-msg.getTimestamp()>15*1000)){
                    msg.sendStatus = -1;
                    isReload = true;
                }
            }
        }

        return isReload;
    }
}
