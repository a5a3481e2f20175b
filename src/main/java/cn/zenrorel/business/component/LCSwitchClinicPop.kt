/*
 * Full-screen popup that lists clinic options and lets the user pick one. initial fills the list.
 * Each tap makes the tapped row the only selected option, redraws the rows so the check icon
 * moves, reports that option to the listener and closes the popup. The mask and the close button
 * dismiss the popup without changing the selection. The selection lives in each option's
 * isSelected flag, which the adapter reads when it draws a row.
 */
package cn.zenrorel.business.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.business.R
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.widget.Option

import com.chad.library.adapter.base.BaseQuickAdapter

class LCSwitchClinicPop(context: Context) : PopupWindow(context) {

    /**
     * This is created before the init block runs, because initView wires it into the RecyclerView.
     */
    private val mAdapter = InnerAdapter()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_switch_clinic_pop, null)

        // The listener is read at tap time, so it can be registered after construction.
        mAdapter.setOnItemClickListener { _, _, position ->
            setSelected(position, false)
            // A full refresh is used because setSelected can change two rows at once: the old
            // selection and the new one.
            mAdapter.notifyDataSetChanged()
            mOnClinicChangedListener?.onChange(mAdapter.getItem(position))
            dismiss()
        }

        // The null-safe lookups let the popup still be built if the layout lacks any of these
        // views.
        view.findViewById<RecyclerView?>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            val dividerItemDecoration: DividerItemDecoration = DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL
            )
            // If the divider drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.divider_1)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            addItemDecoration(dividerItemDecoration)
            this.adapter = mAdapter
        }

        view.findViewById<View?>(R.id.vMask)?.setOnClickListener {
            dismiss()
        }

        view.findViewById<View?>(R.id.ivClose)?.setOnClickListener {
            dismiss()
        }

        contentView = view

        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(null)
        isFocusable = true
        isOutsideTouchable = true
    }

    fun initial(options: List<Option<Long>>?) {
        // Null or empty input leaves the current list in place. Otherwise a mutable copy of the
        // list is handed over; the option objects are shared, so taps change the caller's
        // isSelected flags.
        if (options.isNullOrEmpty()) return
        mAdapter.setNewInstance(options.toMutableList())

    }


    private var mOnClinicChangedListener: OnClinicChangedListener? = null
    fun setOnClinicChangedListener(l: OnClinicChangedListener) {
        mOnClinicChangedListener = l
    }

    /**
     * Only the row at position keeps or gains selection, and all others are cleared. With
     * cancelable false the tapped row ends selected whether it was before or not; with true it
     * toggles, so tapping the selected row leaves nothing selected. For example, options [A
     * selected, B] with a tap on B and cancelable false become [A cleared, B selected].
     */
    private fun setSelected(position: Int, cancelable: Boolean) {
        mAdapter.data.forEachIndexed { i, option ->
            option.isSelected = if (position == i) {
                if (!cancelable) {
                    if (option.isSelected) true else !option.isSelected
                } else {
                    !option.isSelected
                }
            } else {
                false
            }
        }
    }

    private inner class InnerAdapter :
        BaseQuickAdapter<Option<Long>, BaseViewHolder>(R.layout.widget_switch_clinic_pop_item) {
        override fun convert(holder: BaseViewHolder, item: Option<Long>) {
            holder.setText(R.id.tvName, item.label)
            (holder.getView<TextView>(R.id.tvName)).apply {
                // The third argument is the end (right) drawable, so only the selected option
                // shows the check icon. Every other row gets null, which clears the icon left on
                // recycled views.
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    if (item.isSelected) ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_selected_text_blue
                    ) else null,
                    null
                )
            }
        }
    }


    /**
     * Receives the option after its isSelected flag has already been set to true.
     */
    interface OnClinicChangedListener {
        fun onChange(clinic: Option<Long>)
    }
}
