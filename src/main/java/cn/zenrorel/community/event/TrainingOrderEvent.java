/*
 * Carries a purchase flag that stays false until a sender sets it.
 */
package cn.zenrorel.community.event;

public class TrainingOrderEvent {

    public boolean isPurchase = false;
}
