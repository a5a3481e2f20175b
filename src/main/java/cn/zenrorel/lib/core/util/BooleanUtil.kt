/*
 * Gives true only for exactly "True" or "true"; anything else gives false.
 */
package cn.zenrorel.lib.core.util

object BooleanUtil {

    fun from(str: String) = str == "True" || str == "true"
}
