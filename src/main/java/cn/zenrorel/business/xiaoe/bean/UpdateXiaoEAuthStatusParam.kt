/*
 * Request body for the update call; enable defaults to true.
 */
package cn.zenrorel.business.xiaoe.bean

data class UpdateXiaoEAuthStatusParam(
    val grantId: String,
    val enable: Boolean = true
)
