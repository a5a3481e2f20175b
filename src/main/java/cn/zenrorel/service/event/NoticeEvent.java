package cn.zenrorel.service.event;

/**
 * 公告通知
 */
public class NoticeEvent {

}
