/*
 * A view model for intent-fed lists; it fetches nothing and returns null.
 */
package cn.zenrorel.business.base

import android.app.Application

class IntentDataListVM<I>(application: Application) : BaseListVM<I>(application) {
    override suspend fun getListData(): CommonPagingBean<I>? {
        return null
    }
}
