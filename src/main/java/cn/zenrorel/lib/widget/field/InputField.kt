/*
 * Text input field built around one EditText. After the base setup, initView applies
 * android:inputType (plain text by default) and attaches a watcher that pushes every edit into
 * setFieldValue. The initial value reaches the box through setText, which the watcher also sees.
 * Placeholder and editable changes are mirrored onto the box's hint and enabled state.
 */
package cn.zenrorel.lib.widget.field

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import cn.zenrorel.lib.widget.R

class InputField : BaseField<String> {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun getLayoutId(): Int = R.layout.widget_field_input

    override fun initView(context: Context, attrs: AttributeSet?, containerView: View) {
        super.initView(context, attrs, containerView)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputField)
        // Without android:inputType in the layout the box takes plain text.
        setInputType(typedArray.getInt(R.styleable.InputField_android_inputType, InputType.TYPE_CLASS_TEXT))
        typedArray.recycle()

        val etInput = findViewById<EditText>(R.id.etInput)
        etInput.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs on every change, from typing or from setText, so the field value follows
                // the box.
                setFieldValue(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

    }

    override fun onInitialValueChanged(initialValue: String?) {
        super.onInitialValueChanged(initialValue)
        findViewById<EditText>(R.id.etInput).setText(initialValue)
    }

    override fun onPlaceholderChanged(placeholder: String?) {
        super.onPlaceholderChanged(placeholder)
        findViewById<EditText>(R.id.etInput).hint = placeholder
    }

    override fun onEditableChanged(editable: Boolean) {
        super.onEditableChanged(editable)
        // super first swaps the placeholder for the blocked-edit text, then the box is disabled;
        // true re-enables it.
        findViewById<EditText>(R.id.etInput).isEnabled = editable
    }

    fun setInputType(type: Int){
        findViewById<EditText>(R.id.etInput).inputType = type
    }

    override val placeholderPrefix: String?
        get() = "请输入"

    /**
     * Value changes are not written back to the EditText; text enters the box through
     * onInitialValueChanged or typing.
     */
    override fun onValueChanged(value: String?) {

    }
}
