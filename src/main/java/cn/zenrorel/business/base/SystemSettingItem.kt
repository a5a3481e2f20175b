/*
 * Holds one system setting: its id plus name, type and value strings.
 */
package cn.zenrorel.business.base

data class SystemSettingItem(
    val id: Long,
    val itemName: String,
    val itemType: String,
    val itemValue: String
)
