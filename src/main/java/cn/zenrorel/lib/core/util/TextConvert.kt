/*
 * Maps a nullable Boolean to a fixed label for true and one for false; null yields the given
 * default, empty by default.
 */
package cn.zenrorel.lib.core.util

object TextConvert {

    fun enableConvert(row: Boolean?, default: String = "") = when {
        row == true -> "已开启"
        row == false -> "未开启"
        else -> default
    }

    fun whetherConvert(row: Boolean?, default: String = "") = when {
        row == true -> "是"
        row == false -> "否"
        else -> default
    }
}
