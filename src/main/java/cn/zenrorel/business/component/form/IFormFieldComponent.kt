package cn.zenrorel.business.component.form

import cn.zenrorel.business.base.IBaseView
import cn.zenrorel.business.component.form.config.FieldConfig

/**
 * This interface promise link between form logic and component which display as a form field and be editable.
 */
interface IFormFieldComponent<T> : IBaseView {

    /**
     * The error parameter is nullable, so callers may pass null as well as a message text.
     */
    fun setFieldError(error: String?)

    fun clearFieldError()

    /**
     * indicate whether the input value should be validated right now
     */
    var touched: Boolean

    /**
     * content hint of field
     */
    var placeholder: String

    /**
     * indicate whether the input value can be valid right now
     */
    fun validate(): Boolean

    /**
     * unique key to handle input value in the output of form submission
     */
    var fieldKey: String

    /**
     * the [FieldConfig.FieldType] defines the original editor used to interact with user
     */
    var fieldType: FieldConfig.FieldType

    /**
     * value input by user
     */
    var fieldValue: T?

    /**
     * indicate whether value is necessary
     */
    var isRequired: Boolean

    /**
     * the value the field starts with
     */
    var initialValue: T?

}
