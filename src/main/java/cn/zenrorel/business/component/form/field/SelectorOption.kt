/*
 * Selectable choice with a display label, submitted value and mutable selection flag.
 */
package cn.zenrorel.business.component.form.field

data class SelectorOption(val label: String, val value: String, var isSelected: Boolean = false)
