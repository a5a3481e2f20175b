/*
 * Two-way data binding for the field_value attribute: the setter writes into the field, the getter
 * reads its value, and the change adapter makes binding read back whenever the field reports a
 * change.
 */
package cn.zenrorel.lib.widget.form

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import cn.zenrorel.lib.widget.OnValueChangeListener

/**
 * 设置FormField的值
 */
@BindingAdapter("field_value")
fun setFieldValue(formField: FormField<*>?, newValue: Any?) {
    if (formField != null) {
        // Skipping equal values stops the loop where a write fires the listener and binding writes
        // the same value again.
        if (newValue != formField.value) {
            (formField as FormField<Any?>).setFieldValue(newValue)
        }
    }
}

/**
 * 获取FormField的值
 */
@InverseBindingAdapter(attribute = "field_value")
fun getFieldValue(formField: FormField<*>?): Any? {
    return formField?.value
}

/**
 * 监听FormField的值变化事件
 */
@BindingAdapter("app:field_valueAttrChanged")
fun setFieldValueChangeListener(
    formField: FormField<*>?,
    attrChange: InverseBindingListener?
) {
    if (formField != null) {
        (formField as FormField<Any?>).addOnValueChangeListener(object :
            OnValueChangeListener<IFormField<Any?>, Any?> {
            override fun onValueChange(view: IFormField<Any?>, value: Any?) {
                attrChange?.onChange()
            }
        })
    }
}
