/*
 * Single-choice list popup. Options are shown in a RecyclerView through the inner adapter.
 * Selection lives in each Option's isSelected flag, and the reported value is the first flagged
 * option. A tap toggles that option, redraws every row, and notifies the listener, which also
 * closes the popup. initial replaces the whole list.
 */
package cn.zenrorel.business.component.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.business.R
import cn.zenrorel.core.utils.DimenUtils
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.widget.Option

import com.chad.library.adapter.base.BaseQuickAdapter

class SelectorFilterPop<T>(context: Context) : FilterPopupWindow<Option<T>>(context) {

    private val mAdapter = InnerAdapter()
    private lateinit var mRecyclerView: RecyclerView

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_filter_selector_pop, null)
        mRecyclerView = view.findViewById(R.id.recyclerView)
        // Blank 8dp header and footer views add space above the first item and below the last.
        View(context).apply {
            layoutParams = RecyclerView.LayoutParams(0, DimenUtils.dip2px(context, 8f))
        }.let {
            mAdapter.addHeaderView(it)
        }
        View(context).apply {
            layoutParams = RecyclerView.LayoutParams(0, DimenUtils.dip2px(context, 8f))
        }.let {
            mAdapter.addFooterView(it)
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            setSelected(position)
            mAdapter.notifyDataSetChanged()
            notifyFilterChanged()
        }
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        view.findViewById<View>(R.id.vMask).setOnClickListener { dismiss() }
        setPopupWindow(view)
    }

    fun initial(options: List<Option<T>>) {
        // The incoming options keep their isSelected flags, so a preselected option shows as
        // checked.
        mAdapter.setNewInstance(options.toMutableList())
    }

    override fun getCurSelectedValue(): Option<T>? {
        // Returns null when no option is flagged.
        return mAdapter.data.firstOrNull {
            it.isSelected
        }
    }


    /**
     * The tapped option flips and all others are cleared. With A selected and B not, tapping A
     * leaves none selected (value null). Tapping B instead clears A and selects B.
     */
    private fun setSelected(position: Int) {
        mAdapter.data.forEachIndexed { index, option ->
            option.isSelected = position == index && !option.isSelected
        }
    }


    private inner class InnerAdapter : BaseQuickAdapter<Option<T>, BaseViewHolder>(
            R.layout.widget_filter_selector_item) {
        override fun convert(holder: BaseViewHolder, item: Option<T>) {
            // A selected row gets the blue label and the visible check icon.
            val color = if (item.isSelected) R.color.main_blue else R.color.text_title

            holder.setText(R.id.tvLabel, item.label)
                    .setTextColorRes(R.id.tvLabel, color)
                    .setVisible(R.id.ivSelected, item.isSelected)
        }

    }
}
