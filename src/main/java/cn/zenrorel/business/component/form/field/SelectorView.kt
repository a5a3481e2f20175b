/*
 * Shows a list of options as a form field where the user picks one option or, when multiple is
 * set, several. The constructor's options go into a RecyclerView adapter during construction.
 * Tapping a row flips that option, recomputes the field value as the list of selected options, and
 * redraws every row. An initial value marks options whose value fields match. Selection is held in
 * each option's isSelected flag, and row binding reads that flag to choose a square icon in
 * multiple mode or a circle icon in single mode.
 */
package cn.zenrorel.business.component.form.field

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.business.R
import cn.zenrorel.business.component.form.FormFieldComponent
import cn.zenrorel.business.component.form.config.FieldConfig
import cn.zenrorel.business.component.form.config.SelectorFieldConfig
import cn.zenrorel.lib.core.base.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

class SelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    override var fieldKey: String,
    override var fieldType: FieldConfig.FieldType = FieldConfig.FieldType.SELECTOR,

    override val multiple: Boolean = false,
    override val options: List<SelectorOption> = emptyList(),
) : FormFieldComponent<List<SelectorOption>>(context, attrs, defStyleAttr), SelectorFieldConfig {

    /**
     * This is a property initializer, so it runs before the init block below, because Kotlin runs
     * initializers and init blocks in declaration order.
     */
    private val mAdapter = SelectorAdapter()

    /**
     * Runs during construction, so rvOptions must already be in the view hierarchy, or setting the
     * layout manager on the result of findViewById fails.
     */
    init {
        initRecycleView()
    }

    private fun initRecycleView() {
        // The steps run in this order so the field value and the icons agree: flip the flags,
        // collect the selected options, then redraw. For example, in single mode with option 0
        // selected, tapping position 2 clears 0 and selects 2, so fieldValue becomes a list
        // holding only option 2.
        mAdapter.setOnItemClickListener { _, _, position ->
            toggleSelected(position)
            fieldValue = mAdapter.data.filter { it.isSelected }
            mAdapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.rvOptions).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        // toMutableList copies the list but not its elements, so setting isSelected also changes
        // the objects in options.
        mAdapter.setNewInstance(options.toMutableList())
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_form_field_selector
    }

    override fun initView() {

    }

    /**
     * Options are matched by value, not by identity. Initial entries with no matching option are
     * ignored, and options that are already selected stay selected because nothing is cleared
     * first.
     */
    override fun onInitialValueChanged(initialValue: List<SelectorOption>?) {
        super.onInitialValueChanged(initialValue)
        initialValue?.forEach {
            val opt = mAdapter.data.firstOrNull { opt -> it.value == opt.value }
            opt?.isSelected = true
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Only changes flags, so the caller must redraw and refresh fieldValue, as the click listener
     * does. Tapping a selected item in single mode deselects it and leaves nothing selected, while
     * in multiple mode the other items keep their state.
     */
    fun toggleSelected(position: Int) {
        mAdapter.data.forEachIndexed { index, option ->
            option.isSelected = if (position == index) {
                !option.isSelected
            } else if (multiple) {
                option.isSelected
            } else {
                false
            }
        }
    }

    /**
     * Sets the flag without redrawing or updating fieldValue. index must be within the adapter
     * data.
     */
    fun setSelected(index: Int, selected: Boolean = true) {
        mAdapter.getItem(index).isSelected = selected
    }

    /**
     * Clears the flags only, with no redraw and no change to fieldValue.
     */
    fun reset() {
        mAdapter.data.forEach { it.isSelected = false }
    }

    private inner class SelectorAdapter :
        BaseQuickAdapter<SelectorOption, BaseViewHolder>(R.layout.widget_form_field_selector_item) {
        override fun convert(holder: BaseViewHolder, item: SelectorOption) {
            val selectIconRes = if (multiple) {
                if (item.isSelected) {
                    R.drawable.ic_selected_blue_square
                } else {
                    R.drawable.ic_unselected_square
                }
            } else {
                if (item.isSelected) {
                    R.drawable.ic_selected_blue_circle
                } else {
                    R.drawable.ic_unselected_circle
                }
            }
            holder.setText(R.id.tvLabel, item.label)
                .setImageResource(R.id.ivSelected, selectIconRes)
        }
    }
}
