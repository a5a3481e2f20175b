/*
 * Declares storage of conversations: insert, update from a conversation, a message or a list, mark
 * as read by id, list by an int type, look up by cid, and delete a conversation's messages, along
 * with two int constants, TYPE_ONLINE and TYPE_OUTLINE.
 */
package cn.zenrorel.cmlib.model;

import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;

import java.util.List;

public interface ConversationService {

    int TYPE_ONLINE = 0;

    int TYPE_OUTLINE = 1;

    void insetConversation(ImConversation conversation);

    void updateConversation(ImConversation conversation);

    void updateConversationReads(long id);

    void updateConversation(ImMessage message);


    List<ImConversation> queryList(int type);

    ImConversation query(long cid);

    void updateConversation(List<ImConversation> conversations);

    void deleteConversationMessage(ImConversation conversation);
}
