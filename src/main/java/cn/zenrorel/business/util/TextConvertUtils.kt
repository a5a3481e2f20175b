/*
 * Formats money amounts with exactly two decimals, treating null as zero.
 */
package cn.zenrorel.business.util

import java.text.DecimalFormat

object TextConvertUtils {
    val DEFAULT_DECIMAL_FORMAT = DecimalFormat("0.00")

    fun covertMoney(money: Double?): String =
            DEFAULT_DECIMAL_FORMAT.format(money ?: 0.0)
}
