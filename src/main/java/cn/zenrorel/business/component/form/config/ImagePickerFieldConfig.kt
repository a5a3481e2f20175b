/*
 * Exposes the limit on how many images a picker field accepts.
 */
package cn.zenrorel.business.component.form.config

interface ImagePickerFieldConfig {
    val imageMaxCount: Int
}
