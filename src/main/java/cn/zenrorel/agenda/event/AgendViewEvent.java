/*
 * Event carrying one int type field, set by whoever posts it.
 */
package cn.zenrorel.agenda.event;

public class AgendViewEvent {
    public int type;
}
