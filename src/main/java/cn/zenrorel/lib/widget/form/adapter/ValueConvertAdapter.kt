/*
 * Two-way conversion between a widget's raw value RV and a stored form value V, both nullable.
 */
package cn.zenrorel.lib.widget.form.adapter

interface ValueConvertAdapter<RV, V> {

    fun encode(rawValue: RV?): V?

    fun decode(value: V?): RV?

}
