/*
 * Shows a form field whose value is a list of up to three cascading options picked from a
 * three-column picker. setOptions stores the three levels and hands them to the picker, and a
 * click on the value view opens the picker once options are set. onOptionsSelect looks up the
 * chosen entry at each level, drops placeholder entries and stores the rest as the value, which
 * onValueChanged shows as labels joined by the separator. initView builds the picker, so it must
 * run before setOptions or a click.
 */
package cn.zenrorel.lib.widget.field

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import cn.zenrorel.lib.widget.Option
import cn.zenrorel.lib.widget.R
import cn.zenrorel.lib.widget.form.IFormView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class LevelSelectorField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BasePickerField<List<Option<String>>>(context, attrs, defStyleAttr, defStyleRes),
    OnOptionsSelectListener {

    private lateinit var mOptionsPickerView: OptionsPickerView<Option<String>>

    /**
     * mOptions2[i] holds the second level under mOptions1[i], and mOptions3[i][j] holds the third
     * level under mOptions2[i][j].
     */
    private var mOptions1 = emptyList<Option<String>>()
    private var mOptions2 = emptyList<MutableList<Option<String>>>()
    private var mOptions3 = emptyList<MutableList<MutableList<Option<String>>>>()

    private var mSeparator = DEFAULT_SEPARATOR

    override val type: IFormView.FieldType get() {
        return IFormView.FieldType.LEVEL_SELECTOR
    }

    override fun initView(
        context: Context,
        attrs: AttributeSet?,
        containerView: View
    ) {
        super.initView(context, attrs, containerView)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LevelSelectorField)
        // A missing attribute yields null, so the default separator is kept.
        val separator = ta.getString(R.styleable.LevelSelectorField_field_level_selector)
        if (separator != null) {
            mSeparator = separator
        }
        ta.recycle()

        // Passing this as the listener routes each confirmed selection to onOptionsSelect.
        mOptionsPickerView = OptionsPickerBuilder(context, this)
            .setSubmitText("确定")
            .setCancelText("取消")
            .setSubmitColor(ContextCompat.getColor(context, R.color.main_blue))
            .setCancelColor(ContextCompat.getColor(context, R.color.text_title))
            .setCyclic(false, false, false)
            .build()
    }

    override fun onValueChanged(value: List<Option<String>>?) {
        // For selected labels "A" and "B" with separator "-", the text is "A-B"; a null value
        // passes null text.
        setFieldValueText(value?.joinToString(mSeparator) { it.label })
    }

    override fun onFieldValueViewClick() {
        if (mOptions1.isEmpty()) return
        mOptionsPickerView.show()
    }

    fun setOptions(
        options1: List<Option<String>>,
        options2: List<MutableList<Option<String>>>,
        options3: List<MutableList<MutableList<Option<String>>>>
    ) {
        // If any level is empty, the call is ignored and the earlier options stay in place.
        if (options1.isNotEmpty() && options2.isNotEmpty() && options3.isNotEmpty()) {
            mOptions1 = options1
            mOptions2 = options2
            mOptions3 = options3
            mOptionsPickerView.setPicker(options1, options2, options3)
        }
    }

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // Placeholder levels are left out of the selected value
        val list = listOf(
            mOptions1[options1],
            mOptions2[options1][options2],
            mOptions3[options1][options2][options3]
        ).filter { isNotEmptyOption(it) }

        setFieldValue(list)
    }

    companion object {
        private const val DEFAULT_SEPARATOR = "-"
        private const val DEFAULT_EMPTY_VALUE = "-"
        val EMPTY_OPTION = Option(DEFAULT_EMPTY_VALUE, DEFAULT_EMPTY_VALUE)
        fun isEmptyOption(option: Option<String>): Boolean {
            // Only the value is compared, so any option whose value is "-" counts as a placeholder
            // whatever its label.
            return DEFAULT_EMPTY_VALUE == option.value
        }

        fun isNotEmptyOption(option: Option<String>): Boolean {
            return !isEmptyOption(option)
        }
    }
}
