/*
 * Lists stock items for the user, with rows supplied by StockQueryVM through the BaseListAct base
 * class. Typing in the search view is passed straight to the view model, which decides whether a
 * new query is needed and reloads the list. Each item is drawn into the row layout by convertItem,
 * which binds an image, product details, the count and the supplier.
 */
package cn.zenrorel.business.cabinet.stock

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseListAct
import cn.zenrorel.business.cabinet.bean.StockItem
import cn.zenrorel.business.component.SearchView
import cn.zenrorel.business.databinding.ActCabinetStockQueryBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/cabinet/stock/query")
class StockQueryAct : BaseListAct<ActCabinetStockQueryBinding, StockQueryVM, StockItem>(),
        SearchView.OnKeywordChangeListener {

    override fun getViewModelClass(): Class<StockQueryVM> = StockQueryVM::class.java

    override fun getLayoutId(): Int = R.layout.act_cabinet_stock_query

    override fun getItemLayoutId(): Int = R.layout.item_cabinet_stock_query

    override fun initView() {
        super.initView()
        // Items are split by a vertical divider; if the drawable cannot be loaded, the divider
        // keeps its default look.
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            ContextCompat.getDrawable(this@StockQueryAct, R.drawable.shape_divider_10)?.also {
                setDrawable(it)
            }
        })

        // The activity itself receives keyword changes, so onKeywordChange below is the only path
        // from the search box to the query.
        findViewById<SearchView>(R.id.searchView).setOnKeywordChangeListener(this)
    }

    override fun onKeywordChange(v: SearchView, keyword: String?) {
        mViewModel.search(keyword)
    }

    /**
     * Producer and dealer name may be null and fall back to an empty string, so the label shows
     * just its prefix; the count is shown as its decimal text.
     */
    override fun convertItem(holder: BaseViewHolder, item: StockItem) {
        holder.loadImage(R.id.ivLogo, item.imgUrl)
                .setText(R.id.tvName, item.product.name)
                .setText(R.id.tvBrand, "品牌：${item.product.producer.orEmpty()}")
                .setText(R.id.tvSpec, item.product.specification)
                .setText(R.id.tvUnit, item.product.unit)
                .setText(R.id.tvBalance, item.count.toString())
                .setText(R.id.tvSupplier, "供应商：${item.dealerName.orEmpty()}")
    }
}
