/*
 * Feeds a RecyclerView with inventory take orders and shows five placeholder rows until the first
 * list arrives. submitList turns loading off, replaces the whole list and redraws every row.
 */
package cn.zenrorel.apply.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.apply.bean.InventoryTakeOrder

class ApplyItemAdapter(val context: Context): RecyclerView.Adapter<ViewHolder>() {

    val datas = arrayListOf<InventoryTakeOrder>()

    // While loading, placeholder rows are shown instead of data
    var isLoading = true

    fun submitList(items: List<InventoryTakeOrder>) {
        isLoading = false
        datas.clear()
        datas.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return if (isLoading) 5 else datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Placeholder rows are bound with null, so datas is never indexed before submitList has
        // filled it.
        holder.onBind(isLoading, if (isLoading) null else datas[position])
    }

}
