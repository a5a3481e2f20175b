/*
 * Form field whose value is a list of item objects, shown as one inflated row per item inside a
 * wrapper layout. Each row's direct child form fields are matched by name to the item's declared
 * Java fields and filled through the value convert helper, and their edits are written back into
 * the item by reflection. Each row's tag holds its current index, refreshed by updateItemViews
 * after every push, removal or value change, and the caller's itemConvert callback renders the
 * rows. Rows are created only in onInitialValueChanged and push, so setItemViewLayoutId has to be
 * called before either.
 */
package cn.zenrorel.lib.widget.form

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.core.view.forEach
import cn.zenrorel.lib.widget.OnValueChangeListener
import cn.zenrorel.lib.widget.R
import cn.zenrorel.lib.widget.form.IFormView.FieldType
import cn.zenrorel.lib.widget.form.adapter.ValueConvertAdapter
import cn.zenrorel.lib.widget.form.adapter.ValueConvertHelper
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.ReflectUtils.ReflectException

class FormFieldArray @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FormField<List<Any?>>(context, attrs, defStyleAttr, 0),
    IFormFieldArray<Any?> {

    override fun getLayoutId(): Int {
            return R.layout.widget_field_array
        }

    private lateinit var mWrapperView: LinearLayout

    /**
     * Keyed by FieldType; decodes item values for the row fields and encodes their edits back.
     */
    private var mValueConvertHelper: ValueConvertHelper = ValueConvertHelper()

    override fun initView(
        context: Context,
        attrs: AttributeSet?,
        containerView: View,
    ) {
        mWrapperView = containerView.findViewById(R.id.wrapperView)
    }

    /**
     * 重载初始化值设置
     */
    override fun onInitialValueChanged(initialValue: List<Any?>?) {
        // Existing rows are removed first. A null or empty list adds none.
        mWrapperView.removeAllViews()
        if (initialValue == null || initialValue.isEmpty()) {
            return
        }

        // 初始化子视图
        pushItemViews(*initialValue.toTypedArray())
    }

    /**
     * 当内部有值变化的时候重载处理
     */
    override fun onValueChanged(value: List<Any?>?) {
        // Only re-tags and re-renders existing rows; the row count is not matched to the new list
        // here.
        updateItemViews()
    }

    private var mItemViewLayoutId: Int = 0

    private var mItemConvert: ((fieldArray: FormFieldArray, itemView: View, index: Int) -> Unit)? =
        null

    /**
     * 绑定每一行的布局
     */
    fun setItemViewLayoutId(
        @LayoutRes mItemViewLayoutId: Int,
        itemConvert: (fieldArray: FormFieldArray, itemView: View, index: Int) -> Unit
    ) {
        this.mItemViewLayoutId = mItemViewLayoutId
        mItemConvert = itemConvert
    }

    /**
     * 添加值项
     */
    override fun push(vararg items: Any?) {
        // A new list holding the old and new items is set as the value. pushItemViews notifies
        // listeners.
        initialValueIfNeed()
        // Example: value [a] and push(b) sets [a, b]; the setter refreshes only the old row, then
        // one row for b is inflated and both rows are re-tagged 0 and 1.
        setFieldValue(value.orEmpty() + items)
        pushItemViews(*items)
    }

    /**
     * 删除指定项
     */
    override fun remove(index: Int) {
        if (value == null || (index < 0 || index >= valueSize)) {
            return
        }
        // A new list without the item is set as the value, after the row is gone, which notifies
        // listeners.
        val items = value!!.filterIndexed { i, _ -> i != index }
        removeItemView(index)
        setFieldValue(items)
    }

    /**
     * 设置值转换器适配器
     */
    fun setValueConvertAdapter(type: FieldType, adapter: ValueConvertAdapter<*, *>) {
        mValueConvertHelper.setValueConvertAdapter(type, adapter)
    }

    /**
     * 设置所有项中指定名称的 FormField 的值
     */
    @Suppress("UNCHECKED_CAST")
    fun setItemFieldValue(fieldName: String, newValue: Any?) {
        // 遍历视图
        mWrapperView.forEach {
            if (it is ViewGroup) {
                // Only direct children of each row are searched, and every row's matching field is
                // set; each set fires that field's row listener, which writes the value into its
                // item.
                it.forEach { childView ->
                    if (childView is IFormField<*>) {
                        childView as IFormField<Any?>
                        if (childView.name == fieldName) {
                            childView.setFieldValue(newValue)
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取指定行、指定字段的值
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getItemFieldValue(index: Int, fieldName: String): T? {
        return try {
            // as? T gives null when the stored value is not a T; only ReflectException is caught.
            ReflectUtils.reflect(value?.get(index)).field(fieldName).get<Any?>() as? T?
        } catch (e: ReflectException) {
            LogUtils.e(e)
            null
        }
    }

    /**
     * 值的实际个数
     */
    val valueSize: Int
        get() {
            return value?.size ?: 0
        }

    /**
     * 初始化有效的值
     */
    private fun initialValueIfNeed() {
        if (value == null) {
            setFieldValue(mutableListOf())
        }
    }

    /**
     * 根据值插入一个视图
     */
    private fun pushItemView(item: Any?) {
        // 创建每一项的视图
        val itemView =
            LayoutInflater.from(context).inflate(mItemViewLayoutId, null) as ViewGroup

        // 赋值视图数据
        initialItemView(itemView, item)

        // 加入到视图中
        mWrapperView.addView(itemView)
    }

    /**
     * 添加如干项布局
     */
    private fun pushItemViews(vararg values: Any?) {
        for (item in values) {
            pushItemView(item)
        }
        // Rows are re-tagged only after all new rows exist, then listeners hear the current value.
        updateItemViews()
        notifyDataChanged()
    }

    //删除某一个子视图
    private fun removeItemView(index: Int) {
        val size = mWrapperView.childCount
        if (index >= 0 && size > index) {
            mWrapperView.removeViewAt(index)
            updateItemViews()
        }
    }

    /**
     * 更新所有子视图
     */
    fun updateItemViews() {
        for (i in 0 until mWrapperView.childCount) {
            updateItemView(i)
        }
    }

    internal fun setItemFieldValue(
        index: Int,
        name: String,
        fieldType: FieldType,
        newValue: Any?
    ) {
        if (value == null) {
            return
        }
        // Converts the row field's value back to the item's stored form by the field's type; the
        // item is changed in place and the list itself is not replaced.
        val times = mValueConvertHelper.encode(fieldType, newValue)
        try {
            ReflectUtils.reflect(value?.get(index)).field(name, times)
        } catch (e: ReflectException) {
            LogUtils.e(e)
        }
    }

    /**
     * 解析field字段，并为子视图赋值
     */
    @Suppress("UNCHECKED_CAST")
    private fun initialItemView(itemView: ViewGroup, item: Any?) {
        // Items must be non-null, and only the class's own declared fields are read, not inherited
        // ones.
        val formFields = mutableListOf<IFormField<Any?>>()

        // 遍历所有表单项
        itemView.forEach {
            if (it is IFormField<*>) {
                formFields.add(it as IFormField<Any?>)
            }
        }

        // 遍历所有字段
        item!!.javaClass.declaredFields.forEach { field ->
            val fieldValue = ReflectUtils.reflect(item).field(field.name).get<Any?>()

            // 找到对应的字段
            val formField = formFields.find { formField -> formField.name == field.name }

            if (formField != null) {
                // 字段赋值
                formField.initialValue = mValueConvertHelper.decode(formField.type, fieldValue)
                // 注册监听事件
                formField.addOnValueChangeListener(object :
                    OnValueChangeListener<IFormField<Any?>, Any?> {
                    override fun onValueChange(view: IFormField<Any?>, value: Any?) {
                        // The tag is read at each change rather than captured, so the index stays
                        // correct after rows above are removed.
                        val index = itemView.tag ?: return
                        setItemFieldValue((index as Int), view.name, view.type, value)
                        updateItemView(index)
                        notifyDataChanged()
                    }
                })
            }
        }
    }

    /**
     * 更新指定索引的子视图
     */
    internal fun updateItemView(index: Int) {
        val itemView = mWrapperView.getChildAt(index)
        // The tag is the row's position, later read by its field listeners to find the item to
        // update.
        itemView.tag = index
        mItemConvert?.invoke(this, itemView, index)
    }

    /**
     * Left empty: the container shows no editable, error or required state of its own.
     */
    override fun onEditableChanged(editable: Boolean) {}

    override fun onErrorChanged(error: String?) {}

    override fun onRequiredChanged(required: Boolean) {}
}
