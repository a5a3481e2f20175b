package cn.zenrorel.charge.event;

/**
 * charge order event
 */
public class ChargeOrderEvent {
}
