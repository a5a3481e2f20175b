/*
 * Hosts form-field views anywhere in its child tree and keeps an encoded snapshot of their current
 * values keyed by field name. Fields are found by walking the view hierarchy. When a child is
 * added, every field found is wired to report value and visibility changes back here, and each
 * reported value goes through the value-convert helper before it lands in values. submit() runs
 * per-field validation and then scheme validation; if the form is valid it starts uploads on image
 * picker fields and holds the callback until every picked image has an id. The isValidating and
 * isSubmitting flags block re-entry while a pass or an upload is under way.
 */
package cn.zenrorel.lib.widget.form

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.zenrorel.lib.widget.OnValueChangeListener
import cn.zenrorel.lib.widget.field.ImagePickerField
import cn.zenrorel.lib.widget.form.adapter.ValueConvertAdapter
import cn.zenrorel.lib.widget.form.adapter.ValueConvertHelper
import cn.zenrorel.lib.widget.form.validate.FormValuesScheme
import cn.zenrorel.lib.widget.form.validate.ValidateError

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ReflectUtils

class FormView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr),
    IFormView, OnValueChangeListener<IFormField<Any?>, Any?>, IFormField.OnFormFieldVisibleChangeListener<Any?> {
    override var validate: ((HashMap<String, Any?>) -> List<ValidateError>)? = null
        get() = field
        set(value) {
            field = value
        }

    override var initialValues: HashMap<String, Any?>? = null

    override var validationScheme: FormValuesScheme? = null

    override var errors: List<ValidateError>? = null

    /**
     * Holds encoded values of visible fields only, because hiding a field removes its key; the
     * scheme validates this map, not the raw field values.
     */
    override val values: HashMap<String, Any?> = HashMap()

    override var onSubmitCallback: OnSubmitCallback? = null

    override var uploadTaskListener: IFormView.OnUploadTaskListener? = null

    override var isValid = true

    override var isValidating: Boolean = false

    override var isSubmitting: Boolean = false

    /**
     * Registered with every image picker that starts an upload, so onSuccess can fire once per
     * finished upload; it submits only when the last one leaves no image without an id.
     */
    private val mUploadJobListener: IFormView.OnUploadJobListener = object : IFormView.OnUploadJobListener {
        override fun onSuccess() {
            if (isAllImageFromNetwork()) {
                doSubmit(false)
            }
        }

        override fun onFail() {
            isSubmitting = false
            uploadTaskListener?.onFail()
        }
    }

    /**
     * Property initializers run before the init block, so both the helper and the upload listener
     * exist before any field is wired up.
     */
    private val mValueConvertHelper: ValueConvertHelper = ValueConvertHelper()

    init {
        mValueConvertHelper.initialDefault()

        initView()
    }

    private fun initView() {
        // Only direct children of this form trigger the listener, and each addition rescans every
        // field under the form, not just the new child.
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                if (parent is ViewGroup) {
                    parent.processFieldViews {
                        it.onVisibleChangeListener = this@FormView

                        it.addOnValueChangeListener(this@FormView)
                    }
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
            }
        })
    }

    /**
     * Each visible field reads a property of the same name from the given object by reflection and
     * decodes it by field type; if the property is missing, the error is logged and the field's
     * initial value becomes null.
     */
    override fun <T> setInitialValue(value: T?) {
        processFieldViews { fieldView ->
            if (!fieldView.isVisible) {
                return@processFieldViews
            }

            val initFieldValue: Any? = try {
                val fieldValue = ReflectUtils.reflect(value).field(fieldView.name).get<Any>()
                mValueConvertHelper.decode(fieldView.type, fieldValue)
            } catch (e: ReflectUtils.ReflectException) {
                LogUtils.e(e)
                null
            }

            fieldView.initialValue = initFieldValue
        }
    }


    override fun validateField(fieldName: String) {

    }

    override fun validateForm(): List<ValidateError>? {
        if (isValidating) {
            // already start validating, try return null
            return null
        }

        isValidating = true

        val validateErrors = arrayListOf<ValidateError>()

        // Field validators see the raw field value, while the scheme below sees the encoded values
        // map; a null list from a validator adds no errors.
        processFieldViews { fieldView ->
            fieldView.validateFunc?.let { func ->
                val fieldErrors: List<ValidateError>? = func(fieldView.value)

                if (fieldErrors != null) {
                    validateErrors.addAll(fieldErrors)
                }
            }
        }

        if (validationScheme != null) {
            validateErrors.addAll(validationScheme?.validate(values) ?: emptyList())
        }

        // isValid is stored, not returned, because doSubmit reads it later, including on the
        // upload-success path.
        isValid = validateErrors.isEmpty()

        isValidating = false

        return validateErrors
    }

    override fun submit() {
        if (isSubmitting) {
            return
        }

        isSubmitting = true

        // validateForm returns null when a pass is already running; isValid then keeps its value
        // from the previous pass.
        val errors = validateForm()

        doSubmit(true, errors)
    }

    /**
     * With checkDoUploadImageIfNeed true and uploads started, it returns with isSubmitting still
     * true, and the upload listener later calls back here with false and no errors, so the submit
     * callback gets null errors on that path.
     */
    private fun doSubmit(checkDoUploadImageIfNeed: Boolean, errors: List<ValidateError>? = null) {
        if (isValid) {
            if (checkDoUploadImageIfNeed) {
                val isDoUpload = doUploadIfNeed()

                if (isDoUpload) {
                    uploadTaskListener?.onStart()
                    return
                }
            }

            isSubmitting = false
            uploadTaskListener?.onSuccess()
            onSubmitCallback?.invoke(values, errors)
        } else {
            isSubmitting = false
            onSubmitCallback?.invoke(values, errors)
        }
    }

    /**
     * Showing a field re-encodes its current value into values, and hiding it drops its key, so
     * hidden fields are neither validated by the scheme nor submitted.
     */
    override fun onVisibleChanged(view: IFormField<Any?>, visible: Boolean) {
        if (visible) {
            onValueChange(view, view.value)
        } else {
            values.remove(view.name)
        }
    }

    override fun onValueChange(view: IFormField<Any?>, value: Any?) {
        values[view.name] = mValueConvertHelper.encode(view.type, value)
    }

    fun setValueConvertAdapter(type: IFormView.FieldType, adapter: ValueConvertAdapter<*, *>) {
        mValueConvertHelper.setValueConvertAdapter(type, adapter)
    }

    private fun getImagePickerFields(): List<ImagePickerField> {
        val fields = arrayListOf<ImagePickerField>()

        getImagePickerFields(this, fields)

        return fields
    }

    /**
     * A match on ImagePickerField comes before the ViewGroup case, so views nested inside a picker
     * are not searched.
     */
    private fun getImagePickerFields(group: ViewGroup, fields: MutableList<ImagePickerField>) {
        (0 until group.childCount).mapNotNull { group.getChildAt(it) }
            .forEach {
                when (it) {
                    is ImagePickerField -> {
                        fields.add(it)
                    }

                    is ViewGroup -> {
                        getImagePickerFields(it, fields)
                    }
                }
            }
    }

    /**
     * Every picker's doUploadIfNeed is called before the OR, so all pickers start their uploads
     * even after one has returned true.
     */
    private fun doUploadIfNeed(): Boolean {
        val fields = getImagePickerFields()

        var isDoTask = false

        fields.forEach { field ->
            val isFieldDoTask = field.doUploadIfNeed(mUploadJobListener)

            isDoTask = isDoTask || isFieldDoTask
        }

        return isDoTask
    }

    /**
     * A picker with no value counts as done. For example, with two pickers, where one has all ids
     * set and the other has one image with a null id, the result is false and the submit keeps
     * waiting.
     */
    private fun isAllImageFromNetwork(): Boolean {
        return getImagePickerFields()
            .all { field ->
                val fieldValue = field.value

                if (fieldValue == null) {
                    // no images picked
                    return@all true
                } else {
                    return@all fieldValue.all { it.id != null }
                }
            }
    }

    // Walks the view tree and runs the action on every form field found.
    private fun ViewGroup.processFieldViews(runIfField: (field: IFormField<Any?>) -> Unit) {
        (0 until childCount).mapNotNull { getChildAt(it) }
            .forEach { childView ->
                when (childView) {
                    is IFormField<*> -> {
                        // A field that is also a ViewGroup is handled here and not descended into,
                        // so fields nested inside another field are never reached.
                        @Suppress("UNCHECKED_CAST")
                        runIfField.invoke(childView as IFormField<Any?>)
                    }

                    is ViewGroup -> {
                        childView.processFieldViews(runIfField)
                    }
                }
            }
    }
}
