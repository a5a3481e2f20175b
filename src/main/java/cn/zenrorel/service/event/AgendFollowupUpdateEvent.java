/*
 * Event object that carries a single string tag to subscribers.
 */
package cn.zenrorel.service.event;

public class AgendFollowupUpdateEvent {

    public String tag;
}
