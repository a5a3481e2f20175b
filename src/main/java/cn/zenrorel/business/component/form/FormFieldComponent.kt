/*
 * Provides the shared base for form field views. It inflates a layout that each subclass supplies,
 * binds the label, input and error views, and holds a typed field value along with the required
 * state, placeholder and error display. Setting initialValue feeds fieldValue, and every write to
 * fieldValue either re-validates or clears the shown error. Both isRequired and setLabel run
 * onRequiredChanged, which adds or strips a colored trailing asterisk, so the label marker matches
 * isRequired whichever of the two is set first.
 */
package cn.zenrorel.business.component.form

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenrorel.business.R
import cn.zenrorel.business.component.form.util.ValidateUtils
import cn.zenrorel.lib.core.databinding.setViewVisible

abstract class FormFieldComponent<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IFormFieldComponent<T> {
    companion object {
        private const val REQUIRED_TEXT = "*"
    }
    protected var tvError: TextView? = null
    /**
     * The inflated layout must contain R.id.tvLabel, since this property is non-null; editText and
     * tvError may be absent and are only used through safe calls.
     */
    protected  lateinit var tvLabel: TextView
    protected var editText: EditText? = null

    init {
        // This runs inside the superclass constructor, before any subclass property initializers,
        // so getLayoutId and initView must not rely on subclass fields.
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        tvLabel = findViewById(R.id.tvLabel)
        editText =findViewById(R.id.editText)

        tvError = findViewById(R.id.tvError)
        initView()
    }

    override var isRequired: Boolean = false
        set(value) {
            onRequiredChanged(value)
            field = value
        }

    override var touched: Boolean = false
    override var placeholder: String = ""
        set(value) {
            field = value
            editText?.hint = value
        }

    override var initialValue: T? = null
        set(value) {
            field = value
            // Only a non-null initial value overwrites fieldValue; setting initialValue back to
            // null keeps the current value.
            if (initialValue != null) {
                fieldValue = initialValue
            }
            onInitialValueChanged(value)
        }

    override var fieldValue: T? = null
        set(value) {
            field = value
            // Only a null value on a touched field triggers validation; any other write, even an
            // invalid non-null value, clears the error.
            if (value == null && touched) {
                validate()
            } else {
                clearFieldError()
            }
        }

    override fun validate(): Boolean {
        val (passed, errorMsg) = ValidateUtils.validate(fieldValue, isRequired, placeholder)
        // An error is shown only when a message comes back; a passing result does not clear an
        // earlier error here.
        if (!errorMsg.isNullOrEmpty()) {
            setFieldError(errorMsg)
        }
        return passed
    }

    override fun clearFieldError() {
        setFieldError(null)
    }

    override fun setFieldError(error: String?) {
        tvError?.text = error
        tvError.setViewVisible(!error.isNullOrEmpty())
    }

    open fun onInitialValueChanged(initialValue: T?) {

    }

    open fun onRequiredChanged(required: Boolean) {
        if (required) {
            appendRequiredTextToLabel()
        } else {
            removeRequiredTextFromLabel()
        }
    }

    private fun appendRequiredTextToLabel() {
        val labelText = tvLabel.text
        // This guard stops repeated true settings from stacking markers.
        if (labelText.endsWith(REQUIRED_TEXT)) return
        val ssBuilder = SpannableStringBuilder(labelText)
        // "Name" becomes "Name *". Removal drops the marker and the space before it, leaving "Name".
        ssBuilder.append(" ")
        ssBuilder.append(
            REQUIRED_TEXT,
            ForegroundColorSpan(Color.parseColor("#fe7065")),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvLabel.text = ssBuilder
    }

    private fun removeRequiredTextFromLabel() {
        val labelText = tvLabel.text
        if (!labelText.endsWith(REQUIRED_TEXT)) return
        var end = labelText.length - REQUIRED_TEXT.length
        // For a label of just "*", end is 0, so the space check is skipped and the label becomes
        // empty.
        if (end > 0 && labelText[end - 1] == ' ') end--
        tvLabel.text = labelText.subSequence(0, end)
    }

    fun setLabel(label: String) {
        tvLabel.text = label
        // Setting new text drops any marker, so the current required state is applied again.
        onRequiredChanged(isRequired)
    }

}
