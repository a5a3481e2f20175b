/*
 * Pairs a form template with its filled-in field data, keeping the two field lists separate.
 */
package cn.zenrorel.business.community.bean

data class BrandFormTemplateWithData(
    val data: BrandFormTemplateData,
    val template: BrandFormTemplate,
)
