/*
 * Keeps the conversation list in memory, seeded from ImPreferences at construction, and writes the
 * whole list back through ImPreferences.saveConversation after every change. Lookups match on cid,
 * but in the conversation-merge update an entry still at cid 0 is matched by its tempId, and that
 * is where it takes its server cid. Unread counts rise when a merged conversation brings a new
 * last message, and drop to zero on read or clear. Lists handed out are the backing list itself,
 * so callers see later changes and their own changes reach the store.
 */
package cn.zenrorel.cmlib.model.memory;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.cmlib.model.ConversationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMemoryConversationService implements ConversationService {

    /**
     * Shared by every method, and replaced in the constructor with whatever
     * ImPreferences.getConversation returns.
     */
    public List<ImConversation> conversations = new ArrayList<>();
    Context _context;
    ImPreferences imPreferences;

    public IMemoryConversationService(Context context) {
        _context = context;
        imPreferences = new ImPreferences(context);
        conversations = imPreferences.getConversation();
    }

    /**
     * Sorts in place by ImConversation's natural order and returns the backing list itself. A
     * failing comparison is swallowed, and the list is returned in whatever order it is in. Status
     * 0 and status 1 return the same list; any other status returns a new empty list.
     */
    @Override
    public List<ImConversation> queryList(int groupStatus) {
        try {
            Collections.sort(conversations);
        }catch (Exception e){

        }
        if (groupStatus==0){
           return conversations;
        }else if (groupStatus==1){
            return conversations;
        }
        return new ArrayList<>();
    }

    /**
     * Linear scan that returns the first conversation whose cid equals the argument, or null when
     * none does.
     */
    @Override
    public ImConversation query(long cid) {
        for (ImConversation conversation : conversations) {
            if (conversation.getCid() == cid) return conversation;
        }
        return null;
    }

    /**
     * Appends without a duplicate check, so inserting a conversation already present gives two
     * entries; then the full list is saved.
     */
    @Override
    public void insetConversation(ImConversation conversation) {
        if (conversations == null) return;
        conversations.add(conversation);
        for (ImConversation con : conversations) {

        }
        imPreferences.saveConversation(conversations);
    }

    /**
     * Replaces the contents of the backing list in place rather than swapping the reference, so
     * lists already returned by queryList see the new entries.
     */
    @Override
    public void updateConversation(List<ImConversation> lists) {
        if (conversations == null) return;
        conversations.clear();
        conversations.addAll(lists);

        imPreferences.saveConversation(conversations);
    }

    @Override
    public void updateConversation(ImConversation conversation) {
        if (conversation == null) return;
        for (int i = 0; i < conversations.size(); i++) {
            ImConversation con = conversations.get(i);
            // A stored entry with a real cid matches on cid; one still at cid 0 matches on tempId
            // instead. Every matching entry is updated, because the loop does not stop at the
            // first match.
            if ((con.getCid() != 0 && con.getCid() == conversation.getCid())||(con.getCid()==0&& TextUtils.equals(con.getTempId(),conversation.getTempId()))) {
                // Adopts the server cid once, so later cid-based lookups find this entry.
                if (con.getCid() == 0) {
                    con.setCid(conversation.getCid());
                }
                if (con.getLastMessage() == null) {
                    con.setLastMessage(conversation.getLastMessage());
                    con.setLastMsgTime(conversation.getLastMsgTime());
                    // Unread count rises only for a message with a nonzero id and a type other
                    // than 3; for example, incoming id 42 with type 1 turns 2 unreads into 3.
                    if (conversation.getLastMessage().getId()!=0&&conversation.getLastMessage().getType()!= 3)
                      con.setUnreads(con.getUnreads() + 1);
                } else if (!con.getLastMessage().equals(conversation.getLastMessage())) {
                    // A last message equal to the stored one leaves the entry untouched, so
                    // repeating the same update does not count it twice.
                    con.setLastMessage(conversation.getLastMessage());
                    con.setLastMsgTime(conversation.getLastMsgTime());
                    if (conversation.getLastMessage().getId()!=0&&conversation.getLastMessage().getType()!= 3)
                        con.setUnreads(con.getUnreads() + 1);
                }
            }
        }
        imPreferences.saveConversation(conversations);
    }

    @Override
    public void updateConversationReads(long cid) {
        for (int i = 0; i < conversations.size(); i++) {
            ImConversation con = conversations.get(i);
            // Clears the count on every entry with this cid; the list is saved even when nothing
            // matched.
            if (con.getCid() == cid) {
                con.setUnreads(0);
            }
        }
        imPreferences.saveConversation(conversations);
    }

    @Override
    public void deleteConversationMessage(ImConversation conversation) {
        if (conversation == null) return;
        for (int i = 0; i < conversations.size(); i++) {
            ImConversation con = conversations.get(i);
            if (con.getCid() == conversation.getCid()) {
                // The cleared entry keeps a non-null blank message with an empty user, so a later
                // merge in updateConversation(ImConversation) takes the equals branch rather than
                // the null branch.
                ImMessage imMessage = new ImMessage();//置空
                imMessage.setImUser(new ImUser());
                con.setLastMessage(imMessage);
                con.setUnreads(0);
            }
        }
        imPreferences.saveConversation(conversations);
    }

    @Override
    public void updateConversation(ImMessage message) {
        if (message == null) return;
        for (int i = 0; i < conversations.size(); i++) {
            ImConversation con = conversations.get(i);
            if (con.getCid() == message.getCid()) {
                // The same message again only refreshes send status and time in place; a different
                // one replaces the last message and the conversation time. Unread counts are not
                // touched here.
                if (con.getLastMessage() != null && con.getLastMessage().equals(message)) {
                    con.getLastMessage().sendStatus = message.sendStatus;
                    con.getLastMessage().time = message.time;
                } else {
                    con.setLastMessage(message);
                    con.setLastMsgTime(message.time);
                }
            }
        }
        imPreferences.saveConversation(conversations);
    }
}
