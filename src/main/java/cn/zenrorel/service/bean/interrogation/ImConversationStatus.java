/*
 * Generic holder for a conversation status value, with online and offline string constants to
 * compare it against.
 */
package cn.zenrorel.service.bean.interrogation;

public class ImConversationStatus<T> {

    public T status;
    public static final String  STATUS_ONLINE = "online";
    public static final String  STATUS_OFFLINE = "offline";
}
