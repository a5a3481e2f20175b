/*
 * Shows the products held in ProductCache's selects list, which it reads directly for both the row
 * count and each row's product, with no copy of its own.
 */
package cn.zenrorel.apply.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.apply.utils.ProductCache

class ArticleApplySelectedAdapter(val context: Context): RecyclerView.Adapter<SelectedViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
        return SelectedViewHolder( parent)
    }

    override fun getItemCount(): Int = ProductCache.getInstance().selects.size

    override fun onBindViewHolder(holder: SelectedViewHolder, position: Int) {
        holder.onBind(ProductCache.getInstance().selects[position])
    }

}
