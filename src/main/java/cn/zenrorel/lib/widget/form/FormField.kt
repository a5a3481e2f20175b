/*
 * Abstract ConstraintLayout base for form fields: while the view is constructed it inflates the
 * subclass layout into itself, lets the subclass bind its views, then applies field_name,
 * field_required and field_editable from XML. Each settable property passes its new value to an
 * on...Changed hook that subclasses implement. Assigning value also notifies every registered
 * listener with the current value. Setting initialValue first runs setFieldValue, so it seeds
 * value and fires listeners before onInitialValueChanged runs.
 */
package cn.zenrorel.lib.widget.form

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenrorel.lib.widget.OnValueChangeListener
import cn.zenrorel.lib.widget.R
import cn.zenrorel.lib.widget.form.IFormField.OnFormFieldVisibleChangeListener
import cn.zenrorel.lib.widget.form.IFormView.FieldType
import cn.zenrorel.lib.widget.form.validate.ValidateError

abstract class FormField<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), IFormField<T> {

    @Suppress("PropertyName", "MemberVisibilityCanBePrivate")
    // 具体的表单视图布局类，需要在子类实现里定义
    abstract fun getLayoutId(): Int

    /**
     * Subclasses override this; FormFieldArray passes it to its value convert helper to choose how
     * item values are decoded and encoded.
     */
    override val type: FieldType = FieldType.UNKNOWN

    // 该控件在表单里的key字段
    override var name: String = ""

    // 初始值
    override var initialValue: T? = null
        set(value) {
            field = value
            // With force false the value is assigned only when it differs, so an equal initial
            // value triggers no onValueChanged or listener calls, while onInitialValueChanged
            // still runs.
            setFieldValue(value, false)
            onInitialValueChanged(value)
        }

    // 表单当前的值
    override var value: T? = null
        set(value) {
            field = value
            onValueChanged(value)
            notifyDataChanged()
        }

    // 绑定的值变化监听事件
    override var onValueChangeListeners: MutableList<OnValueChangeListener<IFormField<T>, T>> =
        mutableListOf()

    override var onVisibleChangeListener: OnFormFieldVisibleChangeListener<T>? = null

    // 是否必填
    override var required: Boolean = false
        set(value) {
            field = value
            onRequiredChanged(value)
        }

    // 错误信息
    override var error: String? = null
        set(value) {
            field = value
            onErrorChanged(value)
        }

    //是否可以编辑
    override var editable: Boolean = true
        set(value) {
            field = value
            onEditableChanged(value)
        }

    // 表单数据验证的Function
    override var validateFunc: ((value: T?) -> List<ValidateError>?)? = null

    /**
     * Runs inside the base constructor, before any subclass property initializer, so getLayoutId
     * and the subclass initView must not depend on subclass properties that have initializers.
     */
    init {
        // 初始化表单视图
        initView(context, attrs)
    }

    /**
     * 视图初始化
     */
    @SuppressLint("Recycle")
    private fun initView(context: Context, attrs: AttributeSet?) {

        // 加载xml布局
        val containerView = LayoutInflater.from(context).inflate(getLayoutId(), this)

        // 子xml布局用于自定义初始化逻辑
        initView(context, attrs, containerView)

        // 读取xml的属性设定
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.FormField)

        // A missing attribute keeps the empty default name instead of setting null.
        array.getString(R.styleable.FormField_field_name)?.let { name = it }

        // 是否必填
        required =
            array.getBoolean(R.styleable.FormField_field_required, false)

        // Assigning through the setters calls onRequiredChanged and onEditableChanged during
        // construction, even when only the defaults are read.
        editable =
            array.getBoolean(R.styleable.FormField_field_editable, true)

        // 回收
        array.recycle()
    }

    /**
     * 子类复写用于实现自定义逻辑
     */
    abstract fun initView(context: Context, attrs: AttributeSet?, containerView: View)

    /**
     * 设定值
     */
    override fun setFieldValue(value: T?, force: Boolean) {
        // force assigns even an equal value, so onValueChanged and every listener run again;
        // otherwise an equal value is ignored.
        if (force) {
            this.value = value
        } else if (this.value != value) {
            this.value = value
        }
    }

    /**
     * 注册值变化监听事件
     */
    override fun addOnValueChangeListener(l: OnValueChangeListener<IFormField<T>, T>) {
        // Duplicates are found with equals and skipped; a new listener is called once with the
        // current value before it is stored, so it sees the state at registration.
        if (!onValueChangeListeners.contains(l)) {
            notifyDataChanged(l)
            onValueChangeListeners.add(l)
        }
    }

    /**
     * 显示和隐藏事件
     */
    override val isVisible: Boolean get() {
        return visibility == View.VISIBLE
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The listener gets true only for VISIBLE; INVISIBLE and GONE both report false.
        onVisibleChangeListener?.onVisibleChanged(this, visibility == View.VISIBLE)
    }

    /**
     * 通知值变化
     */
    protected fun notifyDataChanged() {
        onValueChangeListeners.forEach { notifyDataChanged(it) }
    }

    /**
     * 通知给个注册值否变化的对象
     */
    private fun notifyDataChanged(l: OnValueChangeListener<IFormField<T>, T>) {
        l.onValueChange(this, value)
    }
}
