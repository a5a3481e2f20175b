/*
 * Event whose way field, set only by the constructor, holds an entry code such as DRAFT (4),
 * PUBLISH_NOTE (5) or PUBLISH_HELP (6).
 */
package cn.zenrorel.service.event;

/**
 * 创建一个动态，way 表示创建入口
 */

public class PostCreateEvent {

    public static final int DRAFT = 4;
    public static final int PUBLISH_NOTE = 5;
    public static final int PUBLISH_HELP = 6;

    public int way;

    public PostCreateEvent(int way) {
        this.way = way;
    }
}
