/*
 * Holds the rows for the detail list, filled once from a TerminalLastChangeData instead of being
 * loaded page by page.
 */
package cn.zenrorel.business.cabinet.open

import android.app.Application

import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.cabinet.bean.DetailItem
import cn.zenrorel.business.cabinet.bean.TerminalLastChangeData

class CabinetOpenDetailVM(application: Application) :
    BaseListVM<DetailItem>(application) {

    override fun initData() {

    }

    fun update(data: TerminalLastChangeData) {
        // In-details come first, then out-details; a null list is skipped, so two nulls give an
        // empty page.
        val list: MutableList<DetailItem> = mutableListOf<DetailItem>().apply {
            data.inDetails?.let { addAll(it) }
            data.outDetails?.let { addAll(it) }
        }
        setPageData(list)
    }

    override suspend fun getListData(): CommonPagingBean<DetailItem>? {
        return null
    }
}
