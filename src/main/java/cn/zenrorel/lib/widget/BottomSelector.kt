/*
 * Shows a full-screen popup list of Option items. Tapping one toggles its selection, redraws the
 * list, passes the option to the callback set through setOnSelectedCallback, and dismisses. Either
 * setOptions overload replaces the adapter data, and the mask and cancel views also close the
 * popup.
 */
package cn.zenrorel.lib.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BottomSelector<T>(context: Context): PopupWindow(context) {

    private val mAdapter = InnerAdapter()
    private var mOnSelectCallback: ((Option<T>) -> Unit)? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.widget_bottom_selector, null)
        // Selection changes before the callback runs, so the callback sees the new isSelected,
        // which is false when an already selected item is tapped again.
        mAdapter.setOnItemClickListener { _, _, position ->
            setSelected(position)
            mAdapter.notifyDataSetChanged()
            mOnSelectCallback?.invoke(mAdapter.getItem(position))
            dismiss()
        }
        contentView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        contentView.findViewById<View>(R.id.vMask).setOnClickListener { dismiss() }
        contentView.findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }

        this.contentView = contentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(null)
        isFocusable = true
        isOutsideTouchable = true
    }

    fun setOptions(vararg options: Option<T>) {
        setOptions(options.toList())
    }

    fun setOptions(options: List<Option<T>>?) {
        // Null keeps the current options; the list is copied, so later changes to the caller's
        // list don't reach the adapter.
        if (options == null) return
        mAdapter.setNewInstance(options.toMutableList())
    }

    fun setOnSelectedCallback(c: (Option<T>) -> Unit) {
        mOnSelectCallback = c
    }

    /**
     * Keeps at most one option selected: for [A, B, C] with B selected, tapping B clears all, and
     * tapping C leaves only C selected.
     */
    private fun setSelected(position: Int) {
        mAdapter.data.forEachIndexed { index, option ->
            option.isSelected = position == index && !option.isSelected
        }
    }

    private inner class InnerAdapter: BaseQuickAdapter<Option<T>, BaseViewHolder>(R.layout.widget_bottom_selector_item) {

        override fun convert(holder: BaseViewHolder, item: Option<T>) {
            // The divider is hidden on the last row; with three options only rows 0 and 1 show it.
            holder.setText(R.id.tvLabel, item.label)
                .setVisible(R.id.vLine, holder.layoutPosition < mAdapter.data.size - 1)
        }

    }

}
