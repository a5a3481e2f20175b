/*
 * Network operations the message agent relies on; the fetch and upload calls take the agent as
 * their first argument.
 */
package cn.zenrorel.imlib;

import cn.zenrorel.imlib.bean.ImMessage;

public interface MessageProxy {
    void onGetOutLineConversation(ImMessageAgent imMessageAgent);
    void onGetMessage(ImMessageAgent imMessageAgent, long cid, long startId);
    void onGetHistoryMessage(ImMessageAgent imMessageAgent, long cid, long time);
    void update(ImMessageAgent imMessageAgent, ImMessage msg, String cku);
    void sendMessage(ImMessage message);
}
