/*
 * Empty event type with no fields or constants, so it carries no payload.
 */
package cn.zenrorel.eky.event.approval;

public class ApprovalEvent {
}
