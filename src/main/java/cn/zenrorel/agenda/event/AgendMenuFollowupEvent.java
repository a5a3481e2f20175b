/*
 * Event posted with true when the follow-up filter drawer opens, false on close.
 */
package cn.zenrorel.agenda.event;

/**
 * 跟进筛选 事件
 */

public class AgendMenuFollowupEvent {

    public boolean agendMenuOpen;

    public AgendMenuFollowupEvent(boolean agendMenuOpen) {
        this.agendMenuOpen = agendMenuOpen;
    }

}
