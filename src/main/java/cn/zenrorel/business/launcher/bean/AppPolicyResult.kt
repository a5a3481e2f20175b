/*
 * Policy response: an optional version plus first-time and updated agreement texts.
 */
package cn.zenrorel.business.launcher.bean

data class AppPolicyResult(val privacyVersion: String?,
               val firstContent: String,
               val updatedContent: String)
