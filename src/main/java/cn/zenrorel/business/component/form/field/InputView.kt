/*
 * Text field for the form that keeps the component's String value in step with an EditText.
 * Construction runs initView, which sets up the EditText. A text watcher copies every edit into
 * fieldValue. A focus listener marks the field touched on focus and validates it on blur. Setting
 * an initial value writes into the EditText, so it reaches fieldValue through the same watcher.
 */
package cn.zenrorel.business.component.form.field

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View

import cn.zenrorel.business.R
import cn.zenrorel.business.component.form.FormFieldComponent
import cn.zenrorel.business.component.form.config.FieldConfig.FieldType
import cn.zenrorel.business.component.form.config.InputFieldConfig

class InputView @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0,
    override var fieldKey: String,
    override var fieldType: FieldType = FieldType.INPUT,
    override val inputLines: Int = 1,
    override val inputType: Int = InputType.TYPE_CLASS_TEXT
) : FormFieldComponent<String>(context, attrs, defStyleAttr), InputFieldConfig {

    override fun getLayoutId(): Int = R.layout.widget_form_field_input

    /**
     * Constructor properties are already assigned when this block runs, so initView sees the given
     * inputLines, inputType and fieldType.
     */
    init {
        initView()
    }

    override fun initView() {
        editText?.run {
            setLines(inputLines)
            // Inside run the receiver is the EditText, so this sets the widget's own input type,
            // not the field's inputType property.
            inputType = getRealInputType()
            addTextChangedListener(object : AfterTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Empty text becomes an empty string; only a null Editable leaves fieldValue
                    // null.
                    fieldValue = s?.toString()
                }
            })
            onFocusChangeListener = object : OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        // touch
                        touched = true
                    } else {
                        validate()
                    }
                }
            }
        }

    }

    override fun onInitialValueChanged(initialValue: String?) {
        super.onInitialValueChanged(initialValue)
        editText?.run {
            setText(initialValue)
        }
    }

    /**
     * A number field forces TYPE_CLASS_NUMBER and ignores the configured inputType; every other
     * field type uses inputType as given.
     */
    private fun getRealInputType(): Int {
        return if (fieldType == FieldType.INPUT_NUMBER) {
            InputType.TYPE_CLASS_NUMBER
        } else {
            inputType
        }
    }

    /**
     * Stubs out the two earlier callbacks so subclasses only implement afterTextChanged;
     * PhoneTokenView reuses it.
     */
    abstract class AfterTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
