package cn.zenrorel.service.event;

/**
 * 下载成功事件
 */
public class DownloadEvent {
}
