/*
 * Declares the store for ImConversation records keyed by cid: insert, update, delete and single
 * lookup, marking a conversation read, folding an ImMessage into its conversation, and listing by
 * a TYPE value.
 */
package cn.zenrorel.imlib.model;

import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;

import java.util.List;

public interface ConversationService {

    /**
     * Values for the type argument of queryList.
     */
    int TYPE_ONLINE = 0;

    int TYPE_OUTLINE = 1;

    void insertConversation(ImConversation conversation);

    void updateConversation(ImConversation conversation);

    void updateConversationReads(long cid);

    void updateConversation(ImMessage message);

    List<ImConversation> queryList(int type);

    ImConversation query(long cid);

    void updateConversation(List<ImConversation> conversations);

    void deleteConversation(long cid);
}
