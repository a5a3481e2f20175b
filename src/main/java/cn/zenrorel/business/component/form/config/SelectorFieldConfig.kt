/*
 * Exposes whether a selector allows several choices, and which options it offers.
 */
package cn.zenrorel.business.component.form.config

import cn.zenrorel.business.component.form.field.SelectorOption

interface SelectorFieldConfig {

    val multiple: Boolean

    val options: List<SelectorOption>
}
