/*
 * Lists four states: current, past and next month, plus selection.
 */
package cn.zenrorel.agenda.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
