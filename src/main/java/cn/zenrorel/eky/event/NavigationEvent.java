/*
 * Carries a flag and a URL; FLAG_STORE is one flag value.
 */
package cn.zenrorel.eky.event;

public class NavigationEvent {
    public static final int FLAG_STORE = 101;
    public int flag;
    public String url;
}
