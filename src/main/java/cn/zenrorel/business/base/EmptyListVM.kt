/*
 * A list view model with no data source: it loads nothing and initializes nothing.
 */
package cn.zenrorel.business.base

import android.app.Application

class EmptyListVM<T>(application: Application): BaseListVM<T>(application) {
    override suspend fun getListData(): CommonPagingBean<T>? {
        return null
    }

    override fun initData() {

    }
}
