/*
 * Data binding adapters that let layouts set field_editable and field_hint on any BaseField.
 */
package cn.zenrorel.lib.widget.field

import androidx.databinding.BindingAdapter

@BindingAdapter("field_editable")
fun setFieldEditable(formField: BaseField<*>?, editable: Boolean?) {
    if (formField == null && editable == null) {
        return
    }
    // editable is written only when both arguments are non-null; a null leaves the current state.
    if (formField != null && editable != null) {
        formField.editable = editable
    }
}

@BindingAdapter("field_hint")
fun setFieldHint(formField: BaseField<*>?, hint: String?) {
    formField?.run {
        setHint(hint)
    }
}
