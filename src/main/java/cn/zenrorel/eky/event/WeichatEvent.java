/*
 * An event holding two public strings, access_token and openId, both null until set.
 */
package cn.zenrorel.eky.event;

public class WeichatEvent {
    public String access_token;
    public String openId;
}
