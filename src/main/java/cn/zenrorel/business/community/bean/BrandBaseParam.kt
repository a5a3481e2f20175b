/*
 * Request parameter carrying only a brand rid.
 */
package cn.zenrorel.business.community.bean

data class BrandBaseParam(val rid: String)
