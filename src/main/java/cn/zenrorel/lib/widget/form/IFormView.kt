/*
 * Sets the contract for a form container: it holds the values, validation inputs and state flags,
 * plus callbacks for submission and uploads.
 */
package cn.zenrorel.lib.widget.form

import cn.zenrorel.lib.widget.form.validate.FormValuesScheme
import cn.zenrorel.lib.widget.form.validate.ValidateError

interface IFormView {
    /**
     * FormView uses the field type to choose which value converter encodes and decodes a field's
     * value.
     */
    enum class FieldType {
        FILE_UPLOAD, LEVEL_SELECTOR, SWITCH, UNKNOWN
    }

    var initialValues: HashMap<String, Any?>?

    var validationScheme: FormValuesScheme?

    var validate: ((values: HashMap<String, Any?>) -> List<ValidateError>)?

    var onSubmitCallback: OnSubmitCallback?

    var errors: List<ValidateError>?

    val values: HashMap<String, Any?>

    var uploadTaskListener: OnUploadTaskListener?

    var isValid: Boolean

    var isValidating: Boolean

    var isSubmitting: Boolean

    fun <T> setInitialValue(value: T?)

    fun validateField(fieldName: String)

    fun validateForm(): List<ValidateError>?

    fun submit()

    /**
     * Reports on the upload of a single image picker field.
     */
    interface OnUploadJobListener {
        fun onSuccess()
        fun onFail()
    }

    /**
     * Reports on the upload phase of a whole submission: onStart when uploads begin, then
     * onSuccess or onFail.
     */
    interface OnUploadTaskListener {
        fun onStart()
        fun onSuccess()
        fun onFail()
    }
}
