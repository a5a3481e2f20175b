package cn.zenrorel.lib.widget.field

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.zenrorel.lib.widget.BottomSelector
import cn.zenrorel.lib.widget.Option
import cn.zenrorel.lib.widget.R

class SelectorField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BasePickerField<Any>(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var mSelectorPop: BottomSelector<Any>
    private var mOptions: List<Option<*>>? = null

    override fun initView(
        context: Context,
        attrs: AttributeSet?,
        containerView: View
    ) {
        super.initView(context, attrs, containerView)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SelectorField)
        // No attributes are read from this styleable.
        ta.recycle()

        mSelectorPop = BottomSelector<Any>(context)
        mSelectorPop.setOnSelectedCallback { setFieldValue(it.value) }
    }

    override fun onValueChanged(value: Any?) {
        // The label is found by value equality. A value not among the options sets null text.
        val option = mOptions?.firstOrNull { value == it.value }
        setFieldValueText(option?.label)
    }

    override fun onFieldValueViewClick() {
        mSelectorPop.showAsDropDown(this)
    }

    fun <T> setOptions(vararg options: Option<T>) {
        setOptions(options.toList(), true)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setOptions(options: List<Option<T>>?, autoSelect: Boolean = true) {
        mOptions = options
        // A null list is passed through as an empty list.
        mSelectorPop.setOptions(options.orEmpty() as List<Option<Any>>)
        // Auto-select is tried first, then the reset. Both set the value themselves. When the
        // reset applies, the text is left to it; otherwise the text is refreshed for the value,
        // because its label may differ in the new options.
        if (autoSelectIfOnlyOne(autoSelect) || !resetFieldValueIfNeed()) {
            onValueChanged(value)
        }
    }

    private fun autoSelectIfOnlyOne(autoSelect: Boolean): Boolean {
        if (autoSelect && optionSize == 1) {
            setSelected(0)
            return true
        }
        return false
    }

    private fun resetFieldValueIfNeed(): Boolean {
        // Null options also count as having no match, so the value is cleared.
        if (mOptions?.any { it.value == value } != true) {
            setSelected(-1)
            return true
        }
        return false
    }

    private val optionSize: Int
        get() {
            return mOptions?.size ?: 0
        }

    private fun setSelected(position: Int) {
        // Any out-of-range position, including -1, clears the value.
        if (position < 0 || position >= optionSize) {
            setFieldValue(null)
        } else {
            setFieldValue(mOptions?.get(position)?.value)
        }
    }

}
