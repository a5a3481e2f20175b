/*
 * Shows a list of IdName entries in a RecyclerView, one data-bound item layout per row. submitList
 * replaces the whole list and redraws every row. Each bind wraps the row's entry in a new
 * MedicineChocieModel and applies it at once.
 */
package cn.zenrorel.customer.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.customer.R
import cn.zenrorel.customer.bean.IdName
import cn.zenrorel.customer.databinding.ItemMedicineChocieBinding
import cn.zenrorel.customer.mvvm.viewmodel.MedicineChocieModel

class MultiSelectionAdapter constructor(val context: Context) : RecyclerView.Adapter<MultiSelectionAdapter.ViewHolder>() {


    var items: MutableList<IdName> = mutableListOf()

    /**
     * Copies the entries into the adapter's own list, so later adds or removes on the caller's
     * list are not seen. An empty list clears every row.
     */
    fun submitList(items: List<IdName>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemMedicineChocieBinding>(
                LayoutInflater.from(context),
                R.layout.item_medicine_chocie,
                parent,
                false)
        return ViewHolder(binding)
    }

    class ViewHolder(private val binding: ItemMedicineChocieBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: IdName) {
            val context = itemView.context

            binding.apply {
                viewModel = MedicineChocieModel(context, item)
                // Applies the new model now rather than on the next frame, so a reused row never
                // shows the previous entry.
                executePendingBindings()
            }
        }

    }
}
