/*
 * Request body for getAppPolicy, carrying only a token string.
 */
package cn.zenrorel.business.launcher.bean

data class AppPolicyParam(val token: String)
