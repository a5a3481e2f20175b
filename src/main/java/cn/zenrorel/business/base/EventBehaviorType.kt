/*
 * Lists the kinds of UI reaction an event can trigger.
 */
package cn.zenrorel.business.base

enum class EventBehaviorType {
    NOTHING,
    TOAST,
    INDICATOR,
    DIALOG,
    UNCLOSED_DIALOG,
    ERROR_VIEW
}
