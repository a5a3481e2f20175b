/*
 * Payment result event: a pay type string plus a success flag that defaults to false.
 */
package cn.zenrorel.service.event;

public class PayEvent {

    public String paytype; // 支付宝 weixin

    public boolean isSuccess = false;
}
