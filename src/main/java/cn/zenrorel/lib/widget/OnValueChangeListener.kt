/*
 * A callback that gets the source view together with its new value, which may be null.
 */
package cn.zenrorel.lib.widget

interface OnValueChangeListener<V, T> {

    /**
     * 数据变化
     */
    fun onValueChange(view: V, value: T?)
}
