/*
 * Sets the contract for one form input view. name keys the field in the form's values map, and
 * type picks the converter for that value. The visibility and value-change listeners let the
 * owning form track it, and validateFunc gives per-field errors.
 */
package cn.zenrorel.lib.widget.form

import cn.zenrorel.lib.widget.OnValueChangeListener
import cn.zenrorel.lib.widget.form.validate.ValidateError

interface IFormField<T> {
    var name: String

    var initialValue: T?
    var value: T?

    val type: IFormView.FieldType

    var editable: Boolean

    val isVisible: Boolean

    var required: Boolean

    var error: String?

    var onVisibleChangeListener: OnFormFieldVisibleChangeListener<T>?

    var onValueChangeListeners: MutableList<OnValueChangeListener<IFormField<T>, T>>

    /**
     * A null or empty result means the field has no errors.
     */
    var validateFunc: ((value: T?) -> List<ValidateError>?)?

    fun addOnValueChangeListener(l: OnValueChangeListener<IFormField<T>, T>)

    fun setFieldValue(value: T?, force: Boolean = false)

    fun onInitialValueChanged(initialValue: T?)

    fun onEditableChanged(editable: Boolean)

    fun onRequiredChanged(required: Boolean)

    fun onErrorChanged(error: String?)

    fun onValueChanged(value: T?)

    interface OnFormFieldVisibleChangeListener<T> {
        fun onVisibleChanged(view: IFormField<T>, visible: Boolean)
    }
}
