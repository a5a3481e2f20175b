/*
 * Lists products to pick from, and each row is an ArticleViewHolder that writes the chosen counts
 * into ProductCache. submitList copies the given items into the adapter's own list and redraws
 * every row.
 */
package cn.zenrorel.apply.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.apply.bean.ProductItem

class ArticleApplyItemAdapter(val context: Context): RecyclerView.Adapter<ArticleViewHolder>() {

    var items = mutableListOf<ProductItem>()

    fun submitList(items: List<ProductItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        return ArticleViewHolder(this, parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        // onBind writes the count field only when the count is above zero, so a reused holder
        // could keep showing another product's count.
        holder.setIsRecyclable(false)
        holder.onBind(items[position])
    }

}
