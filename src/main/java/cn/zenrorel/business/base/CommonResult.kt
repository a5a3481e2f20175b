/*
 * Carries an operation outcome: a success flag plus an optional message.
 */
package cn.zenrorel.business.base

data class CommonResult(
    val success: Boolean,
    val message: String?
)
