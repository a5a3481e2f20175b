/*
 * Wraps the filled-in field items of a form; unlike the template's list, this one is non-null.
 */
package cn.zenrorel.business.community.bean

data class BrandFormTemplateData(
    val fieldDataItems: List<BrandFormFieldItem>,
)
