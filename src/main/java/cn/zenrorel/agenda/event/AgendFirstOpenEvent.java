/*
 * Empty marker event, posted sticky when the agenda opens on follow-up.
 */
package cn.zenrorel.agenda.event;

public class AgendFirstOpenEvent {
}
