/*
 * Turns a FieldConfig into a configured field view. getFieldComponent picks the concrete view
 * class by config.type, then completeView applies the label, initial value, required flag and
 * placeholder that every field shares. Types with no branch produce null, and callers must skip
 * them.
 */
package cn.zenrorel.business.component.form

import android.content.Context
import cn.zenrorel.business.component.form.config.FieldConfig
import cn.zenrorel.business.component.form.field.AddressPickerView
import cn.zenrorel.business.component.form.field.ImagePickerView
import cn.zenrorel.business.component.form.field.InputView
import cn.zenrorel.business.component.form.field.PhoneTokenView
import cn.zenrorel.business.component.form.field.SelectorView

object FormFieldFactory {

    private fun completeView(view: FormFieldComponent<Any>, config: FieldConfig) {
        view.setLabel(config.label)
        view.initialValue = config.initialValue
        view.isRequired = config.required
        // A null placeholder becomes an empty string, because the property is non-nullable.
        view.placeholder = config.placeholder ?: "";
    }

    fun getFieldComponent(context: Context, config: FieldConfig): FormFieldComponent<out Any>? {
        var view: FormFieldComponent<out Any>? = null
        when (config.type) {
            // All three input types share InputView, which receives config.type to tell them
            // apart.
            FieldConfig.FieldType.INPUT, FieldConfig.FieldType.INPUT_NUMBER, FieldConfig.FieldType.INPUT_AREA -> view =
                InputView(context, fieldType = config.type, inputLines = config.inputLines, fieldKey = config.key)
            FieldConfig.FieldType.PHONE -> view =
                    PhoneTokenView(context, fieldKey = config.key).apply { needPhoneToken = config.needPhoneToken }
            FieldConfig.FieldType.ADDRESS ->
                view =
                        AddressPickerView(context, fieldKey = config.key)
            FieldConfig.FieldType.SELECTOR -> view =
                    SelectorView(context, fieldKey = config.key, multiple = config.multiple, options = config.options)
            FieldConfig.FieldType.UPLOAD_IMAGE ->
                view = ImagePickerView(context, fieldKey = config.key, imageMaxCount = config.imageMaxCount)
            else -> {
            }
        }
        if (view != null) {
            // The unchecked cast makes the generic setters writable; config.initialValue is not
            // checked against the view's value type here.
            completeView(view as FormFieldComponent<Any>, config)
        }
        return view
    }

}
