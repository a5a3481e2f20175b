/*
 * Exposes the Android input type flags and the line count for text input fields.
 */
package cn.zenrorel.business.component.form.config

interface InputFieldConfig {
    val inputType: Int

    val inputLines: Int
}
