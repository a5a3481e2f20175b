/*
 * Builds filter option lists from optional state and template items, each prefixed with a "全部"
 * entry; a null item list yields only that entry.
 */
package cn.zenrorel.business.customer.document.bean

import cn.zenrorel.lib.widget.Option

data class CustomerDocFilterConfig(
    val docStateItems: List<CustomerDocFilterConfigItem<Int>>?,
    val docTemplateItems: List<CustomerDocFilterConfigItem<String>>?
) {
    val docStateOptions: List<Option<Int?>>
        get() {
            val list =
                docStateItems?.map { Option(it.itemName, it.itemValue) }
                    ?: emptyList()
            // Index 0 holds the catch-all option, whose value is null.
            return list.toMutableList().apply { add(0, Option("全部", null)) }
        }

    val docTemplateOptions: List<Option<String>>
        get() {
            val list =
                docTemplateItems?.map { Option(it.itemName, it.itemName) }
                    ?: emptyList()
            return list.toMutableList().apply { add(0, Option("全部", "")) }
        }
}
