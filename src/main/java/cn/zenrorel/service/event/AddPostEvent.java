package cn.zenrorel.service.event;

/**
 * 发布一条朋友圈消息
 */
public class AddPostEvent {
}
