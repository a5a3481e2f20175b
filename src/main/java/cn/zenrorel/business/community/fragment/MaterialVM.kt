/*
 * Supplies no data of its own: getListData returns null and initData does nothing, so
 * MaterialFragment's items come from the parent brand view model.
 */
package cn.zenrorel.business.community.fragment

import android.app.Application
import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.community.bean.MediaItem

class MaterialVM(application: Application) : BaseListVM<MediaItem>(application) {

    override suspend fun getListData(): CommonPagingBean<MediaItem>? {
        return null
    }

    override fun initData() {

    }
}
