/*
 * Sets the contract for a field holding a list that grows by push and shrinks by index.
 */
package cn.zenrorel.lib.widget.form

interface IFormFieldArray<T> {
    fun push(vararg items: T)

    fun remove(index: Int)
}
