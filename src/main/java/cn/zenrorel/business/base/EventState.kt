/*
 * Phases of an event: started, completed or failed.
 */
package cn.zenrorel.business.base

enum class EventState {
    START,
    COMPLETED,
    FAILED
}
