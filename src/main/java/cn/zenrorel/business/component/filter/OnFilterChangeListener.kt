/*
 * Receives a filter popup's value after a change; null means nothing selected.
 */
package cn.zenrorel.business.component.filter

interface OnFilterChangeListener<T> {

    fun onFilterChange(value: T?)
}
