/*
 * Declares an empty event type with no fields or behavior.
 */
package cn.zenrorel.apply.event;

public class RequisitionEvent {
}
