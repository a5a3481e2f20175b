/*
 * Searches products by name within officeId and publishes paged results to productItems; each
 * loadProducts call updates pageIndex so the next non-refresh call asks for the following page.
 */
package cn.zenrorel.apply.mvvm.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.apply.bean.ProductItem
import cn.zenrorel.apply.mvvm.data.ProductRepository

class ArticleApplySearchViewModel(val context: Context) : BaseViewModel() {

    val productRepository by lazy {
        ProductRepository.getInstance(context)!!
    }
    val productItems = MutableLiveData<MutableList<ProductItem>>()
    var pageIndex = 1
    var officeId = 0L

    fun loadProducts(name: String, isRefresh: Boolean) = launchUI {
        val page = if (isRefresh) 1 else pageIndex + 1
        var data = productRepository.getProductItems(null, name, officeId, page, 1000)
        pageIndex = page
        // Results append to the existing list unless isRefresh clears it first; a null response
        // still republishes the list unchanged.
        var totals = productItems.value ?: arrayListOf()
        if (isRefresh) {
            totals.clear()
        }
        if (data != null && data.data != null)
            totals.addAll(data.data.items)
        productItems.value = totals

    }


}
