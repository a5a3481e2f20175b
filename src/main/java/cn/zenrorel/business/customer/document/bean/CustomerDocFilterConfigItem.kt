/*
 * Holds one filter choice: a display name and an optional value of type T.
 */
package cn.zenrorel.business.customer.document.bean

data class CustomerDocFilterConfigItem<T>(
    val itemName: String,
    val itemValue: T?
)
