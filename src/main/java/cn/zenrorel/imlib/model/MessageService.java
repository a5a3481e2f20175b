/*
 * Declares message storage operations, addressed by a long conversation id cid and, for single
 * messages, a message id mid.
 */
package cn.zenrorel.imlib.model;

import cn.zenrorel.imlib.bean.ImMessage;

import java.util.List;

public interface MessageService {

    List<ImMessage> queryList(long cid);

    ImMessage query(long cid, long mid);

    /**
     * This overload adds mid and returns boolean, so Java picks it by argument count.
     */
    boolean queryList(long cid, long mid);

    void insertConversation(ImMessage message);

    void updateConversation(ImMessage message);

    void deleteConversation(long cid, long mid);

    boolean resetAllsendingMessage();
}
