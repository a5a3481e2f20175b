/*
 * Reformats date strings that follow the default pattern, with a T separator allowed, into another
 * pattern.
 */
package cn.zenrorel.lib.core.util

import com.blankj.utilcode.util.LogUtils

object TimeUtils {

    private const val DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss"

    /**
     * 格式化时间字符串
     *
     * @param date 时间字符串
     * @return 格式化后字符串
     */
    fun format(date: String?, format: String = DEFAULT_FORMAT): String? {
        // Null or blank input yields null rather than an empty string.
        if (date.isNullOrBlank()) {
            return null
        }
        // Replacing each T with a space lets a T-separated string match the default pattern; when
        // the default format is asked for, this string is returned with no parsing.
        var formatted = date.replace("T", " ")
        try {
            if (format != DEFAULT_FORMAT) {
                formatted = com.blankj.utilcode.util.TimeUtils.date2String(
                    com.blankj.utilcode.util.TimeUtils.string2Date(
                        formatted,
                        DEFAULT_FORMAT
                    ),
                    format
                )
            }
        } catch (e: RuntimeException) {
            // If the conversion throws, the error is logged and the T-replaced string is returned
            // instead.
            LogUtils.e(e)
        }
        return formatted
    }
}
