package cn.zenrorel.service.event;

/**
 * 收藏视频 事件
 */
public class VideoFavEvent {
}
