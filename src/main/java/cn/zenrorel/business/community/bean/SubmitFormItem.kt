/*
 * Pairs a form field name with its value, which may be null.
 */
package cn.zenrorel.business.community.bean

data class SubmitFormItem(
    val name: String,
    val value: BrandFormFieldItemValue?
)
