/*
 * Groups four public string fields; each stays null until a sender assigns it.
 */
package cn.zenrorel.community.event;

public class VideoCommentEvent {
    public String name;
    public String avatar;
    public String message;
    public String visitor_id;
}
