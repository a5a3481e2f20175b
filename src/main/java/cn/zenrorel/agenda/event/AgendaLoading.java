/*
 * Event toggling AgendaFragment's progress bar: isShow true shows, false hides it.
 */
package cn.zenrorel.agenda.event;

public class AgendaLoading {
    public boolean isShow;
}
