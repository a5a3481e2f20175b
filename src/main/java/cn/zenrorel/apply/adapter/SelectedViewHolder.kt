/*
 * Binds one selected product row: its name, producer, specification and code, plus the count read
 * from ProductCache at bind time. The count is not updated later, so it changes only when the row
 * is bound again. The delete button removes the product from the cache, but this holder does not
 * refresh the list, so the row stays until the owning adapter is notified.
 */
package cn.zenrorel.apply.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.apply.R
import cn.zenrorel.apply.bean.ProductItem
import cn.zenrorel.apply.utils.ProductCache

class SelectedViewHolder(private val parent: ViewGroup?): RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_article_apply_selected, parent, false)) {

    fun onBind(product: ProductItem) {
        itemView.findViewById<TextView>(R.id.name).text = product.name
        itemView.findViewById<TextView>(R.id.producer).text = "品牌: ${product.producer}"
        itemView.findViewById<TextView>(R.id.specification).text = "规格: ${product.specification}"
        itemView.findViewById<TextView>(R.id.code).text = "内部编码: ${product.code}"
        itemView.findViewById<TextView>(R.id.count).text = "x ${ProductCache.getInstance().getProductCount(product.productId)}"

        // The listener is replaced on every bind, so it always acts on the product bound last.
        itemView.findViewById<FrameLayout>(R.id.delete).setOnClickListener {
            ProductCache.getInstance().removeProduct(product)
        }
    }

}
