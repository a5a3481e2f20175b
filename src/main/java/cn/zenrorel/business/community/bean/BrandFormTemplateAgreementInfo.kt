/*
 * Agreement text for a form and whether a checkbox is needed; both nullable.
 */
package cn.zenrorel.business.community.bean

data class BrandFormTemplateAgreementInfo(
    val desc: String?,
    val needCheckbox: Boolean?,
)
