/*
 * Groups submitted field items under the template identified by templateRid.
 */
package cn.zenrorel.business.community.bean

data class SubmitFormParam(
    val templateRid: String,
    val fieldDataItems: List<SubmitFormItem>,
)
