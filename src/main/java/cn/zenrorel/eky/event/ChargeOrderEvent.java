package cn.zenrorel.eky.event;

/**
 * 订单页
 */
public class ChargeOrderEvent {
}
