package cn.zenrorel.service.event;

/**
 * 传递完成事件
 */
public class FinishEvent {
}
