/*
 * Carries a payment outcome, false until set, plus a payment type string.
 */
package cn.zenrorel.eky.event.training;

public class PayEvent {
    public boolean isSuccess = false;
    public String paytype ;
}
