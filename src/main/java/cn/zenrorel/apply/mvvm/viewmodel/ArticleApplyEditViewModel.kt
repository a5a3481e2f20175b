/*
 * Fetches product categories and paged product items from the product repository into LiveData,
 * filtering items by selectProductId and officeId; loadProducts tracks pageIndex so each call
 * continues after the last page fetched.
 */
package cn.zenrorel.apply.mvvm.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.apply.bean.ProductCategory
import cn.zenrorel.apply.bean.ProductItem
import cn.zenrorel.apply.mvvm.data.ProductRepository

class ArticleApplyEditViewModel(val context: Context) : BaseViewModel() {

    val productRepository by lazy {
        ProductRepository.getInstance(context)!!
    }
    val categories = MutableLiveData<List<ProductCategory>>()
    val productItems = MutableLiveData<MutableList<ProductItem>>()
    var pageIndex = 1
    var selectProductId = 0L
    var officeId = 0L

    fun loadCateGory() = launchUI {

        var data = productRepository.getProductCategory()
        if (data.data != null && data.data.items != null) {
            categories.value = data.data.items
        }
    }

    fun loadProducts(isRefresh: Boolean) = launchUI {
        // A refresh requests page 1; otherwise it asks for the page after pageIndex, e.g. 3 when
        // pageIndex is 2.
        val page = if (isRefresh) 1 else pageIndex + 1
        var data = productRepository.getProductItems(
            selectProductId.toString(),
            null,
            officeId,
            page,
            1000
        )
        pageIndex = page
        // Reuses the list productItems already holds, so a non-refresh load appends; a refresh
        // empties it first.
        var totals = productItems.value ?: arrayListOf()
        if (isRefresh) {
            totals.clear()
        }
        if (data != null && data.data != null)
            totals.addAll(data.data.items)
        productItems.value = totals

    }


}
