package cn.zenrorel.service.event;

/**
 * 闪验页面点击 其他登陆方式
 */
public class ShanYanLogonOtherEvent {
}
