package cn.zenrorel.service.event;

/**
 * 通知列表
 */
public class PostNoticeEvent {
}
