/*
 * Supplies the community home module list: getListData asks CommunityApi for the home modules with
 * a default paging parameter and returns the paging bean, or null when the request wrapper yields
 * nothing.
 */
package cn.zenrorel.business.community.home

import android.app.Application

import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.community.api.CommunityApi
import cn.zenrorel.lib.core.api.BasePagingParam
import cn.zenrorel.service.bean.EntranceItem

class CommunityModuleVM(application: Application) : BaseListVM<EntranceItem>(application) {

    private val api: CommunityApi by lazy {
        CommunityApi.create(application)
    }

    override suspend fun getListData(): CommonPagingBean<EntranceItem>? {
        return request {
            api.getHomeModule(BasePagingParam())
        }?.data
    }

}
