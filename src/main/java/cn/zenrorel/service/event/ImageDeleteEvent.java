package cn.zenrorel.service.event;

/**
 * 删除相册的一条数据
 */
public class ImageDeleteEvent {
}
