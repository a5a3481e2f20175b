package cn.zenrorel.service.event;

/**
 * 预约状态改变
 */
public class ApptEvent {
}
