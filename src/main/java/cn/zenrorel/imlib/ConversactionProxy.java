/*
 * Callbacks for fetching online and offline conversation lists and for loading one conversation.
 */
package cn.zenrorel.imlib;

public interface ConversactionProxy {
    void onGetOnlineConversation(ImMessageAgent handler);

    void onGetOutLineConversation(ImMessageAgent handler);

    void loadConversation(final ImMessageAgent.LoadCallBack loadCallBack, String to);
}
