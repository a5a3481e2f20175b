/*
 * Carries one status value of any type; two string constants name states.
 */
package cn.zenrorel.common.bean.interrogation;

public class ImConversationStatus<T>  {
    public T status;

    public static final String STATUS_ONLINE = "online";
    public static final String STATUS_OFFLINE = "offline";
}
