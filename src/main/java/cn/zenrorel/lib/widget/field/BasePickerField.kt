/*
 * Base for fields whose value is picked rather than typed. A tap on the value text calls the
 * subclass's onFieldValueViewClick when editable, or shows a toast otherwise. The chosen value is
 * displayed through setFieldValueText.
 */
package cn.zenrorel.lib.widget.field

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import cn.zenrorel.lib.widget.R

import com.blankj.utilcode.util.ToastUtils

/**
 * 可弹出选择器的form field的基类
 */
abstract class BasePickerField<T> :
    BaseField<T> {

    private var tvValue: TextView? = null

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

    override fun getLayoutId(): Int = R.layout.widget_field_base_picker

    override fun initView(context: Context, attrs: AttributeSet?, containerView: View) {
        // tvValue is bound before super.initView because the base sets placeholder there, and
        // onPlaceholderChanged would drop the hint while tvValue is still null.
        tvValue = containerView.findViewById(R.id.tvValue)

        tvValue?.setOnClickListener {
            if (editable) {
                onFieldValueViewClick()
            } else {
                ToastUtils.showShort("无法编辑")
            }
        }

        super.initView(context, attrs, containerView)
    }

    override val placeholderPrefix: String?
        get() = "请选择"

    override fun onPlaceholderChanged(placeholder: String?) {
        super.onPlaceholderChanged(placeholder)
        // Shown as the value view's hint, so it appears only while no value text is set.
        tvValue?.hint = placeholder
    }

    abstract fun onFieldValueViewClick()

    fun setFieldValueText(value: String?) {
        tvValue?.text = value
    }
}
