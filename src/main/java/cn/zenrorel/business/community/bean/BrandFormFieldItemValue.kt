/*
 * Holds a field's current value; every part is optional and defaults to null.
 */
package cn.zenrorel.business.community.bean

data class BrandFormFieldItemValue(
    val id: String? = null,
    val rawValue: String? = null,
    val url: String? = null,
    val phoneToken: String? = null,
)
