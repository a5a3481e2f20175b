/*
 * Carries one public isModify flag as a plain event object.
 */
package cn.zenrorel.eky.event;

public class AgendaEvent {
    public boolean isModify;
}
