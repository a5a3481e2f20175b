/*
 * Base for labelled form fields. initView binds the shared label, required mark, hint, error and
 * divider views, then reads the BaseField styleable into label, placeholder, hint, divider and
 * maxCount. Setting label or placeholder runs the matching onXxxChanged hook, which subclasses
 * override to update their own views. Their placeholderPrefix getter shapes the default
 * placeholder.
 */
package cn.zenrorel.lib.widget.field

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import cn.zenrorel.lib.core.databinding.setViewInvisible
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.lib.widget.R
import cn.zenrorel.lib.widget.form.FormField

/**
 * 表单项的基类
 */
abstract class BaseField<T> : FormField<T> {

    open val placeholderPrefix: String? = null
    var label: String = ""
        set(value) {
            field = value
            onLabelChanged(label)
        }
    var placeholder: String? = null
        set(value) {
            field = value
            onPlaceholderChanged(field)
        }
    /**
     * Nullable, but initView always assigns it, using Integer.MAX_VALUE when field_max is absent.
     */
    var maxCount: Int? = null

    private var tvLabel: TextView? = null
    private var tvRequired: TextView? = null
    private var tvHint: TextView? = null
    private var tvError: TextView? = null
    private var vDivider: View? = null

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

    /**
     * The views are looked up first because the setters below write into them; a missing view
     * turns those writes into no-ops.
     */
    override fun initView(context: Context, attrs: AttributeSet?, containerView: View) {
        tvLabel = containerView.findViewById(R.id.tvLabel)
        tvRequired = containerView.findViewById(R.id.tvRequired)
        tvHint = containerView.findViewById(R.id.tvHint)
        tvError = containerView.findViewById(R.id.tvError)
        vDivider = containerView.findViewById(R.id.vDivider)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.BaseField
        )

        // Label is read before placeholder so getDefaultPlaceholder can append it; with no
        // field_label it stays "".
        typedArray.getString(R.styleable.BaseField_field_label)?.let {
            label = it
        }
        // With no field_placeholder the default is placeholderPrefix plus label, e.g. prefix P and
        // label Name give "PName"; an empty prefix gives "".
        typedArray.getString(R.styleable.BaseField_field_placeholder).let {
            placeholder = if (it == null) {
                getDefaultPlaceholder()
            } else {
                it
            }
        }
        setHint(typedArray.getString(R.styleable.BaseField_field_hint))
        setDividerVisible(typedArray.getBoolean(R.styleable.BaseField_field_divider, true))
        maxCount = typedArray.getInteger(R.styleable.BaseField_field_max, Integer.MAX_VALUE)

        typedArray.recycle()

    }

    override fun onRequiredChanged(required: Boolean) {
        tvRequired.setViewVisible(required)
    }

    /**
     * The error view is shown only for a non-empty message; null or "" hides it.
     */
    override fun onErrorChanged(error: String?) {
        tvError?.text = error
        tvError.setViewVisible(!error.isNullOrEmpty())
    }

    open fun onLabelChanged(label: String) {
        tvLabel?.text = label
    }

    fun setHint(hint: String?) {
        tvHint?.text = hint
        tvHint.setViewVisible(!hint.isNullOrEmpty())
    }

    fun setDividerVisible(visible: Boolean) {
        vDivider.setViewInvisible(visible)
    }

    /**
     * placeholderPrefix is open, so this reads the subclass getter even while the base initView
     * runs.
     */
    private fun getDefaultPlaceholder(): String {
        return if (placeholderPrefix.isNullOrEmpty()) {
            ""
        } else {
            placeholderPrefix + label
        }
    }

    override fun onInitialValueChanged(initialValue: T?) {

    }

    open fun onPlaceholderChanged(placeholder: String?) {

    }

    /**
     * Only false is handled: the placeholder becomes the same text the toasts show when an edit is
     * blocked.
     */
    override fun onEditableChanged(editable: Boolean) {
        if (!editable) {
            this.placeholder = "无法编辑"
        }
    }

}
