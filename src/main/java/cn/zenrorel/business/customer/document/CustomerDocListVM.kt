/*
 * Backs a paged list of customer documents, filtered through the single queryParam object that
 * every page request sends. initData runs the base setup and then loads filter options into
 * filterOptions. Each search overload overwrites one filter field on queryParam and calls the base
 * refresh, so earlier filters stay in place. getListData supplies page data by sending queryParam
 * to the document API.
 */
package cn.zenrorel.business.customer.document

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonOfficeIdParam
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.customer.document.api.DocumentApi
import cn.zenrorel.business.customer.document.bean.CustomerDoc
import cn.zenrorel.business.customer.document.bean.CustomerDocFilterConfig
import cn.zenrorel.business.customer.document.bean.SearchCustomerDocParam
import com.blankj.utilcode.util.TimeUtils
import java.util.Date

class CustomerDocListVM(application: Application) :
    BaseListVM<CustomerDoc>(application) {

    /**
     * Read only when initData triggers the filter-options request, so it must be filled in before
     * then.
     */
    val getFilterOptionsParam = CommonOfficeIdParam()

    /**
     * Holds null until the options request returns, and gets null again if the response is empty.
     */
    val filterOptions by lazy {
        MutableLiveData<CustomerDocFilterConfig>().apply { value = null }
    }

    private val api: DocumentApi by lazy { DocumentApi.create(application) }

    override val queryParam: SearchCustomerDocParam = SearchCustomerDocParam()

    /**
     * Page numbering for this list begins at 1.
     */
    override val startIndex: Int
        get() = 1

    override fun initData() {
        super.initData()
        getFilterOptions()
    }

    private fun getFilterOptions() {
        launchUI {
            filterOptions.value = request(cn.zenrorel.business.base.EventBehaviorType.DIALOG) {
                api.getCustomerDocFilterOptions(getFilterOptionsParam)
            }?.data
        }
    }

    fun search(startDate: Date?, endDate: Date?) {
        // Each date becomes a "yyyy-MM-dd" string, and a null date clears that bound to null.
        queryParam.apptStartTime = formatDate(startDate)
        queryParam.apptEndTime = formatDate(endDate)
        refresh()
    }

    fun search(state: Int?) {
        queryParam.state = state
        refresh()
    }

    fun search(template: String?) {
        // A null template becomes an empty string rather than null, unlike the date and state
        // filters.
        queryParam.subCategory = template ?: ""
        refresh()
    }

    override suspend fun getListData(): CommonPagingBean<CustomerDoc>? {
        return api.searchCustomerDoc(queryParam).data
    }

    private fun formatDate(date: Date?): String? {
        if (date == null) return null
        return TimeUtils.date2String(date, "yyyy-MM-dd")
    }

}
