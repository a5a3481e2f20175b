/*
 * Contract implemented by the host app for deleting, fetching, uploading and sending messages.
 * Methods that take an ImMessageAgent give the implementation that agent, so it can report results
 * through the agent's callback methods.
 */
package cn.zenrorel.cmlib;

import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;

public interface MessageProxy {

    public void delectMessage(ImMessageAgent agent, ImConversation conversation);
    public void onGetMessage(ImMessageAgent agent,String cid,long startId,long endId);
    public void onGetHistoryMessage(ImMessageAgent agent,String cid,long startId,long endId);
    public void onGetOutLineConversation(ImMessageAgent agent);
    public void update(ImMessageAgent agent,ImMessage conversation,String source);
    public void sendMessage(ImMessage msg);
}
