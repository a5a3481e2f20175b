/*
 * Describes one field of a brand form: its label, required flag, placeholder, options and current
 * value. getFormFieldType maps the raw inputType string onto a FieldConfig.FieldType so the shared
 * form component can pick how to render the field.
 */
package cn.zenrorel.business.community.bean

import cn.zenrorel.business.component.form.config.FieldConfig

data class BrandFormFieldItem(
    val name: String,
    val displayName: String,
    val inputType: String,
    val required: Boolean,
    val placeholder: String?,
    val needPhoneToken: Boolean?,
    val optionItems: List<String>?,
    val value: BrandFormFieldItemValue,
) {
    /**
     * Matching is exact and case-sensitive, so "Text" or any type not among the eight constants
     * returns null, and callers must handle that.
     */
    fun getFormFieldType(): FieldConfig.FieldType? {
        return when (inputType) {
            FIELD_TYPE_ADDRESS -> FieldConfig.FieldType.ADDRESS
            FIELD_TYPE_NUMBER -> FieldConfig.FieldType.INPUT_NUMBER
            FIELD_TYPE_TEXT -> FieldConfig.FieldType.INPUT
            FIELD_TYPE_IMAGE -> FieldConfig.FieldType.UPLOAD_IMAGE
            FIELD_TYPE_PHONE -> FieldConfig.FieldType.PHONE
            FIELD_TYPE_MULTI_TEXT -> FieldConfig.FieldType.INPUT_AREA
            // Single and multiple choice both become SELECTOR, so the FieldType alone cannot tell
            // them apart; only inputType keeps that difference.
            FIELD_TYPE_SINGLE_CHOICE -> FieldConfig.FieldType.SELECTOR
            FIELD_TYPE_MULTI_CHOICE -> FieldConfig.FieldType.SELECTOR
            else -> null
        }
    }

    /**
     * These strings must match inputType exactly for getFormFieldType to recognise a field.
     */
    companion object {
        const val FIELD_TYPE_TEXT = "text"
        const val FIELD_TYPE_NUMBER = "number"
        const val FIELD_TYPE_PHONE = "phone"
        const val FIELD_TYPE_IMAGE = "image"
        const val FIELD_TYPE_ADDRESS = "address"
        const val FIELD_TYPE_SINGLE_CHOICE = "singleChoice"
        const val FIELD_TYPE_MULTI_CHOICE = "multChoice"
        const val FIELD_TYPE_MULTI_TEXT = "multText"
    }
}
