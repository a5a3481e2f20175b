/*
 * Carries one failure message, taken from the failing rule's configured text.
 */
package cn.zenrorel.lib.widget.form.validate

data class ValidateError(val msg: String)
