/*
 * Date field that opens a PickerView time picker on tap and stores the picked date as a string.
 * The constructor reads field_date_pattern (default yyyy-MM-dd) and derives the visible picker
 * columns from it. It builds the picker once. Each selection is formatted with the same pattern,
 * passed to setFieldValue, and echoed to the value text through onValueChanged.
 */
package cn.zenrorel.lib.widget.field

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import cn.zenrorel.lib.widget.R

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils

import java.util.Date

class DatePickerField : BasePickerField<String> {

    private lateinit var mTimePickerView: TimePickerView
    private var mPattern = "yyyy-MM-dd"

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
    ) {
        // This is the private two-argument overload, not the base initView; it must run here so
        // mTimePickerView is set before any tap reaches onFieldValueViewClick.
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePickerField)

        typedArray.getString(R.styleable.DatePickerField_field_date_pattern)?.let {
            mPattern = it
        }

        typedArray.recycle()

        mTimePickerView = TimePickerBuilder(this.context, object : OnTimeSelectListener {

            override fun onTimeSelect(date: Date?, v: View?) {
                // Formats with mPattern as it stands when the date is selected.
                val value = TimeUtils.date2String(date, mPattern)
                setFieldValue(value)
            }

        }).setType(getTimePickerViewType(mPattern))
            .setTitleText("")
            .setTitleSize(20)
            .setContentTextSize(18)
            .setSubmitColor(ContextCompat.getColor(this.context, R.color.main_blue))
            .setCancelColor(ContextCompat.getColor(this.context, R.color.main_blue))
            .isCenterLabel(false)
            .build()
    }

    override fun onValueChanged(value: String?) {
        setFieldValueText(value)
    }

    override fun onFieldValueViewClick() {
        mTimePickerView.show()
    }

    /**
     * Maps the pattern onto the picker's six columns (year, month, day, hour, minute, second) by
     * case-sensitive substring checks, so "MM" is month and "mm" minute. For example, "yyyy-MM-dd
     * HH:mm" enables all but seconds.
     */
    private fun getTimePickerViewType(pattern: String): BooleanArray =
        booleanArrayOf(
            pattern.contains("yyyy"),
            pattern.contains("MM"),
            pattern.contains("dd"),
            pattern.contains("HH"),
            pattern.contains("mm"),
            pattern.contains("ss")
        )
}
