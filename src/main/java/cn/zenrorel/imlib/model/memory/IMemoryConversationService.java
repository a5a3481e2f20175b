/*
 * Keeps the conversation list in memory, loaded once from preferences at construction, and writes
 * the whole list back after every change. Entries are matched by conversation id. The
 * updateConversation variants merge the latest message into matching entries, count unread
 * messages, and bind an entry that has only a temporary id to its real id. queryList sorts the
 * shared list in place and returns it, not a copy.
 */
package cn.zenrorel.imlib.model.memory;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.model.ConversationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMemoryConversationService implements ConversationService {
    Context _context;
    /**
     * The constructor replaces this initial list with the one read from preferences.
     */
    public List<ImConversation> conversations = new ArrayList<>();
    ImPreferences imPreferences;

    public IMemoryConversationService(Context context) {
        _context = context;
        imPreferences = new ImPreferences(context);
        conversations = imPreferences.getConversation();
    }


    @Override
    public ImConversation query(long cid) {
        // Returns the first entry with this id, or null when there is none.
        for (ImConversation conversation : conversations) {
            if (conversation.getCid() == cid) {
                return conversation;
            }
        }
        return null;
    }

    @Override
    public List<ImConversation> queryList(int type) {
        try {
            // Sort failures are swallowed, leaving the list in its previous order.
            Collections.sort(conversations);
        } catch (Exception e) {
        }
        // Types 0 and 1 both return the same live list; any other type returns a new empty list.
        if (type == 0) {
            return conversations;
        } else if (type == 1) {
            return conversations;
        }
        return new ArrayList<>();
    }

    @Override
    public void insertConversation(ImConversation conversation) {
        if (conversation == null) return;

        // Duplicates are decided by ImConversation.equals, and the list is saved even when nothing
        // was added.
        if (!conversations.contains(conversation)) {
            conversations.add(conversation);
        }
        imPreferences.saveConversation(conversations);

    }

    @Override
    public void updateConversation(ImMessage m) {
        if (m == null) return;

        for (int i = 0; i < conversations.size(); i++) {
            ImConversation imConversation = conversations.get(i);
            if (imConversation.getCid() == m.getCid()) {
                // If m is already the latest message, only its send status is copied. Otherwise m
                // becomes the latest message and its time becomes the conversation time. The
                // unread count is never touched here.
                if (imConversation.getLastMessage() != null && imConversation.getLastMessage().equals(m)) {
                    imConversation.getLastMessage().sendStatus = m.sendStatus;
                } else {
                    imConversation.setLastMessage(m);
                    imConversation.setLastMsgTime(m.time);
                }
            }
        }
        imPreferences.saveConversation(conversations);
    }

    @Override
    public void updateConversation(List<ImConversation> conversations) {
        if (this.conversations == null) return;
        // Contents are replaced in place, so anyone holding the list returned by queryList sees
        // the new entries.
        this.conversations.clear();
        this.conversations.addAll(conversations);
        imPreferences.saveConversation(this.conversations);
    }

    @Override
    public void updateConversation(ImConversation conversation) {
        if (conversation == null) return;
        for (int i = 0; i < conversations.size(); i++) {
            ImConversation imConversation = conversations.get(i);
            // An entry with a real id matches by id; an entry with id 0 matches by equal temporary
            // id and then takes on the incoming id.
            if ((imConversation.getCid() != 0 && imConversation.getCid() == conversation.getCid()) ||
                    (imConversation.getCid() == 0 && TextUtils.equals(imConversation.getTempId(), conversation.getTempId()))) {
                if (imConversation.getCid() == 0) {
                    imConversation.setCid(conversation.getCid());
                }
                // True whenever the stored latest message is null or differs from the incoming
                // one, so a repeated message leaves time and unreads unchanged.
                if (imConversation.getLastMessage() == null ||
                        (imConversation.getLastMessage()!=null && !imConversation.getLastMessage().equals(conversation.getLastMessage()))) {
                    imConversation.setLastMessage(conversation.getLastMessage());
                    imConversation.setLastMsgTime(conversation.getLastMsgTime());
                    // For example, a new message with id 5 and type 1 adds one unread, while id 0
                    // or type 3 adds none.
                    if (conversation.getLastMessage().getId() != 0
                            && conversation.getLastMessage().getType() != 3) {// 类型 3 的消息不增加未读消息数
                        imConversation.setUnreads(imConversation.getUnreads() + 1);
                    }
                }
            }
        }
        imPreferences.saveConversation(conversations);
    }

    @Override
    public void updateConversationReads(long cid) {
        for (int i = 0; i < conversations.size(); i++) {
            ImConversation imConversation = conversations.get(i);
            if (imConversation.getCid() == cid) {
                imConversation.setUnreads(0);
            }
        }
        imPreferences.saveConversation(conversations);
    }

    @Override
    public void deleteConversation(long cid) {
        for (int i = 0; i < conversations.size(); i++) {
            ImConversation imConversation = conversations.get(i);
            if (imConversation.getCid() == cid) {
                // Stepping back keeps the index on the element shifted into the removed slot, so
                // consecutive matches are all removed.
                conversations.remove(i--);
            }
        }
        imPreferences.saveConversation(conversations);
    }

}
