/*
 * Formats a byte count as KB, MB or GB with two decimals, using 1024-based units.
 */
package cn.zenrorel.business.util

import java.text.DecimalFormat

object FileUtils {

    const val KB = 1024
    const val MB = 1024 * KB
    const val GB = 1024 * MB

    fun getFriendlyFileSize(size: Long): String {
        val decimalFormat = DecimalFormat("0.00")
        return when {
            // Sizes below 1 MB, including zero and negatives, are shown in KB; for example, 1536
            // gives "1.50KB".
            size < MB -> "${decimalFormat.format(size / KB.toDouble())}KB"
            size < GB -> "${decimalFormat.format(size / MB.toDouble())}MB"
            else -> "${decimalFormat.format(size / GB.toDouble())}GB"
        }
    }
}
