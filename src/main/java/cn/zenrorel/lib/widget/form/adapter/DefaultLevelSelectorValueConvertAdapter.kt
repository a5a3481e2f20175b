/*
 * Reduces a chain of selected options to the value of its last option; decode returns null for any
 * input.
 */
package cn.zenrorel.lib.widget.form.adapter

import cn.zenrorel.lib.widget.Option

class DefaultLevelSelectorValueConvertAdapter : LevelSelectorValueConvertAdapter<String> {

    override fun encode(rawValue: List<Option<String>>?): String? {
        // A null or empty selection encodes as null, while [a, b, c] encodes to c's value.
        if (rawValue.isNullOrEmpty()) {
            return null
        } else {
            return rawValue.last().value
        }
    }

    override fun decode(value: String?): List<Option<String>>? {
        return null
    }
}
