/*
 * Event holding a URL and an int flag. The four FLAG constants provide values from 101 to 104.
 */
package cn.zenrorel.service.event;

/**
 * 外部跳转事件
 */
public class NavigationEvent {
    public static final int FLAG_CHAT = 104;
    public static final int FLAG_COMMUNITY = 102;
    public static final int FLAG_STORE = 101;
    public static final int FLAG_TRAIN = 103;
    public int flag;//指定跳转目标页
    public String url;
}
