package cn.zenrorel.service.bean.community;

/**
 * 帖子活动标签的实体类
 */

public class ActivityTag {
    /**
     * Held in PostV2.activityTag, which is null for posts not tied to an activity.
     */
    public String type; // activity 活动标签，type:"activity"
    public int id; // 活动标签的id
    public String name; // 活动标签名字
}
