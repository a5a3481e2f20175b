/*
 * Contract for resources exposing canView, an optional linkScheme, and noViewRightTip.
 */
package cn.zenrorel.business.community.bean

interface ResourcePermission {
    val canView: Boolean
    val linkScheme: String?
    val noViewRightTip: String?

}
