/*
 * Describes a form template with its fields, media and agreement; fieldItems may be null rather
 * than empty.
 */
package cn.zenrorel.business.community.bean

data class BrandFormTemplate(
    val rid: String,
    val name: String,
    val startTime: String,
    val fieldItems: List<BrandFormFieldItem>?,
    val mediaData: VideoItem?,
    val agreementInfo: BrandFormTemplateAgreementInfo?,
)
