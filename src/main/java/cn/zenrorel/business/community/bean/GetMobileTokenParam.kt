/*
 * Carries the phone number sent when requesting a mobile token.
 */
package cn.zenrorel.business.community.bean

data class GetMobileTokenParam(
    val phone: String
)
