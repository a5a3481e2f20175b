/*
 * Holds all settings for one form field in a single class that implements every type-specific
 * config interface, so each field kind reads its settings from the same object. Settings that do
 * not apply to a field's type simply keep their defaults.
 */
package cn.zenrorel.business.component.form.config

import android.text.InputType
import cn.zenrorel.business.component.form.field.SelectorOption

class FieldConfig @JvmOverloads constructor(
    val key: String,
    val label: String,
    val type: FieldType,
    val initialValue: Any?,
    val required: Boolean = false,
    val placeholder: String? = "请输入",
    override val inputType: Int = InputType.TYPE_CLASS_TEXT,
    override val inputLines: Int = 1,
    override val imageMaxCount: Int = Int.MAX_VALUE,
    override val needPhoneToken: Boolean = true,
    override val multiple: Boolean = false,
    override val options: List<SelectorOption> = listOf()
) : InputFieldConfig, ImagePickerFieldConfig,
    PhoneTokenFieldConfig, SelectorFieldConfig {

    enum class FieldType {
        UNKNOWN,
        INPUT,
        INPUT_NUMBER,
        INPUT_AREA,
        PHONE,
        ADDRESS,
        UPLOAD_IMAGE,
        SELECTOR,
    }
}
