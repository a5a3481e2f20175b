package cn.zenrorel.eky.event;

/**
 * 刷新身份信息事件
 */
public class RefreshIdentityEvent {
}
