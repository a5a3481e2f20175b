package cn.zenrorel.service.event;

/**
 * 更新 公众号昵称
 */
public class AccountNameEvent {
}
