/*
 * Records an event's state and message, and what the UI does when the event starts, completes or
 * fails; only state and message can change.
 */
package cn.zenrorel.business.base

data class EventBean(
    var state: EventState = EventState.START,
    val startBehavior: EventBehaviorType = EventBehaviorType.INDICATOR,
    val completedBehavior: EventBehaviorType = EventBehaviorType.NOTHING,
    val failedBehavior: EventBehaviorType = EventBehaviorType.TOAST,
    var message: String? = null
)
