/*
 * Keeps a Boolean form value in step with a switch view from the widget_field_switch layout.
 * initView reads the initial state from an attribute, false when absent, and makes each toggle
 * store the new state and report a click to the analytics helper. onValueChanged pushes values
 * back into the switch, and onEditableChanged enables or disables it.
 */
package cn.zenrorel.lib.widget.field

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.zenrorel.lib.widget.R
import cn.zenrorel.lib.widget.form.IFormView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.widget_field_switch.view.*

class SwitchField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BaseField<Boolean>(context, attrs, defStyleAttr, defStyleRes) {

    override val type: IFormView.FieldType get() {
        return IFormView.FieldType.SWITCH
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_field_switch
    }

    override fun initView(context: Context, attrs: AttributeSet?, containerView: View) {
        super.initView(context, attrs, containerView)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchField)
        initialValue = ta.getBoolean(R.styleable.SwitchField_field_switch_checked, false)
        ta.recycle()

        switchView.setOnCheckedChangeListener { button, isChecked ->
            setFieldValue(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
    }

    override fun onValueChanged(value: Boolean?) {
        // A null value leaves the switch as it is; a real change here fires the listener above,
        // which stores the same value again and records a click.
        value?.let { switchView.isChecked = it }
    }

    override fun onEditableChanged(editable: Boolean) {
        super.onEditableChanged(editable)
        switchView.isEnabled = editable
    }
}
