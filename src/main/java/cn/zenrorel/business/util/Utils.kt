/*
 * Converts system setting items into options labeled by itemName, with itemValue turned into a
 * string as the value.
 */
package cn.zenrorel.business.util

import cn.zenrorel.business.base.SystemSettingItem
import cn.zenrorel.lib.widget.Option

object Utils {

  /**
   * 生成Options
   */
  fun genOptions(systemSettingItems: List<SystemSettingItem>): List<Option<String>> {
    return systemSettingItems.map { Option(it.itemName, it.itemValue.toString()) }
  }
}
