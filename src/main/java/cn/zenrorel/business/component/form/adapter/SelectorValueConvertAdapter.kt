/*
 * Flattens the selected options into one string by joining each option's value with a separator.
 */
package cn.zenrorel.business.component.form.adapter

import cn.zenrorel.business.component.form.field.SelectorOption

class SelectorValueConvertAdapter(private val separator: String = "#")
    : ValueConvertAdapter<List<SelectorOption>, String> {

    /**
     * For option values "a" and "b" with the default separator the result is "a#b"; null input
     * gives null.
     */
    override fun convert(value: List<SelectorOption>?): String? =
        value?.joinToString(separator) { it.value }
}
