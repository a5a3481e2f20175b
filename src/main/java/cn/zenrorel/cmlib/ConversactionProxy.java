/*
 * Declares conversation operations: two hooks that take an ImMessageAgent, and two loaders that
 * report through ImMessageAgent.LoadCallBack.
 */
package cn.zenrorel.cmlib;

public interface  ConversactionProxy {
	void onGetOnlineConversation(ImMessageAgent imMessageAgent);

	void onGetOutLineConversation(ImMessageAgent imMessageAgent);

	void loadConversation(final ImMessageAgent.LoadCallBack callBack, final String conversationId, long theMsgId);

	void loadConversationByToId( final  String fromId , final  String toId, long cid, final long msg_id,  final ImMessageAgent.LoadCallBack callBack);


}
