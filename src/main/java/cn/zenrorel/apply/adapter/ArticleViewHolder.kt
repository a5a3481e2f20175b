/*
 * Binds one product row and turns its add, subtract and typed-count controls into writes to the
 * shared ProductCache. The listeners are set up once in init and act on mItem, which only onBind
 * sets, so onBind must run before any tap or edit. After an add or subtract, the cache's new count
 * is written back into the field. That fires the text watcher, which stores the same count again
 * through setProduct.
 */
package cn.zenrorel.apply.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.apply.R
import cn.zenrorel.apply.bean.ProductItem
import cn.zenrorel.apply.utils.ProductCache

import com.bumptech.glide.Glide

class ArticleViewHolder(private val adapter: ArticleApplyItemAdapter, private val parent: ViewGroup?): RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_article_apply_item, parent, false)) {

    /**
     * The product currently bound. It is null until the first onBind, and every listener asserts
     * that it is set.
     */
    var mItem: ProductItem? = null

    init {
        itemView.findViewById<TextView>(R.id.add).setOnClickListener {
            ProductCache.getInstance().addProduct(mItem!!)
            val count = ProductCache.getInstance().getProductCount(mItem!!.productId).toString()
            itemView.findViewById<EditText>(R.id.want_count).setText(Editable.Factory.getInstance().newEditable(count))
        }
        itemView.findViewById<TextView>(R.id.sub).setOnClickListener {
            ProductCache.getInstance().subProduct(mItem!!)
            val count = ProductCache.getInstance().getProductCount(mItem!!.productId).toString()
            itemView.findViewById<EditText>(R.id.want_count).setText(Editable.Factory.getInstance().newEditable(count))
        }
        itemView.findViewById<EditText>(R.id.want_count).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, "12" stores 12, "" stores 0 and "1a" returns without storing
                // anything.
                val c = s.toString()
                // An empty field counts as 0. Text that is not a whole number, or too long for an
                // Int, leaves the stored count as it is.
                val ic = if (TextUtils.isEmpty(c)) 0 else c.toIntOrNull() ?: return
                ProductCache.getInstance().setProduct(mItem!!, ic)
            }
        })
    }

    fun onBind(item: ProductItem) {
        mItem = item
        itemView.findViewById<TextView>(R.id.name).text = item.name
        itemView.findViewById<TextView>(R.id.specification).text = "规格: ${item.specification}"
        itemView.findViewById<TextView>(R.id.producer).text = "品牌: ${item.producer}"
        itemView.findViewById<TextView>(R.id.sumCount).text = "库存: ${item.sumCount}"

        val count = ProductCache.getInstance().getProductCount(mItem!!.productId)
        // A zero count leaves whatever text the field already holds. Setting the text here also
        // fires the watcher, which stores this count back into the cache.
        if (count > 0) itemView.findViewById<EditText>(R.id.want_count).setText(count.toString())

        // When the image fails to load, the default order drawable is shown instead.
        Glide.with(parent?.context).load(item.imgUrl)
            .centerCrop()
            .error(R.drawable.ic_order_default)
            .into(itemView.findViewById<ImageView>(R.id.image))
    }

}
