/*
 * Holds paging state and loads pages for a list screen. refresh resets queryParam.pageIndex to
 * startIndex and loadMore advances it by one. loadData then calls the subclass's getListData in a
 * coroutine. It publishes the items through curPageData and the outcome through loadMoreState.
 * Comparing the returned count with the page size decides whether more pages remain.
 */
package cn.zenrorel.business.base

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.lib.core.api.BasePagingParam

abstract class BaseListVM<T>(application: Application) : BaseVM(application) {

    open val startIndex: Int = 0

    open val queryParam: BasePagingParam = BasePagingParam()

    /**
     * Stays true until setPageData runs, so observers can tell the initial null apart from a real
     * result.
     */
    var isInitialData: Boolean = true

    /**
     * 当前数据列表，初始值是可以为null的
     */
    val curPageData: MutableLiveData<MutableList<T>> by lazy { MutableLiveData<MutableList<T>>().apply { value = null } }

    /**
     * 总数，初始值应该为0
     */
    val total: MutableLiveData<Int> by lazy { MutableLiveData<Int>().apply { value = 0 } }

    enum class LoadMoreState { START, END, COMPLETE, FAIL }

    val loadMoreState: MutableLiveData<LoadMoreState?> by lazy {
        MutableLiveData<LoadMoreState?>().apply { value = null }
    }

    override fun initData() {
        refresh()
    }

    /**
     * The observer reads this when the data is emitted, which happens before loadData rolls back a
     * failed page index.
     */
    fun isFirstPage() = queryParam.pageIndex == startIndex

    fun updateData(newData: CommonPagingBean<T>?) {
        total.value = newData?.totalCount ?: 0
        // 转换为可变列表
        val list = newData?.items?.toMutableList()
        setPageData(list)
    }

    fun setPageData(newData: MutableList<T>?) {
        isInitialData = false
        curPageData.value = newData
    }

    open fun refresh() {
        loadMoreState.value = LoadMoreState.START
        pageReset()
        loadData()
    }

    open fun loadMore() {
        pagePlus()
        loadData()
    }

    private fun loadData() {
        launchUI {
            val bean = getListData()
            updateData(bean)
            // A null bean or null items counts as a failure, and curPageData has already received
            // null. For example, if page 2 fails, the index goes back to 1, so the next loadMore
            // asks for page 2 again.
            if (bean?.items == null) {
                // 后端返回结果解析失败
                if (!isFirstPage()) queryParam.pageIndex = queryParam.pageIndex - 1
                loadMoreState.value = LoadMoreState.FAIL
            } else if ((bean.items.size) < queryParam.pageSize) {
                // 后端返回了，但是实际的数据数量小于请求的分页大小
                loadMoreState.value = LoadMoreState.END
            } else {
                // 后端正常返回了，且实际数据数量不小于请求的分页大小
                loadMoreState.value = LoadMoreState.COMPLETE
            }
        }
    }

    private fun pageReset() {
        queryParam.pageIndex = startIndex
    }

    private fun pagePlus() {
        queryParam.pageIndex = queryParam.pageIndex + 1
    }

    abstract suspend fun getListData(): CommonPagingBean<T>?

}
