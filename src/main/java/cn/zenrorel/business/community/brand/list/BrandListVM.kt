/*
 * Supplies brand list pages and banner items to BrandListAct. getListData overrides a base class
 * hook and returns the data from queryBrandList, or null when the request yields no result.
 * initData runs the base setup first and then getBanner. getBanner does its fetch on
 * Dispatchers.IO and stores the result in bannerItem, with startEvent before the fetch and
 * completeEvent after it.
 */
package cn.zenrorel.business.community.brand.list

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.business.api.BannerItem
import cn.zenrorel.business.api.CommonApi
import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.community.api.CommunityApi
import cn.zenrorel.business.community.bean.BrandDetailBean
import cn.zenrorel.lib.core.api.BasePagingParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BrandListVM(application: Application) :
    BaseListVM<BrandDetailBean>(application) {

    private val api by lazy {
        CommunityApi.create(application)
    }

    internal val commonApi by lazy {
        CommonApi.create(application)
    }

    /**
     * The value is null until the first banner fetch is stored. The activity's observer ignores
     * null, so no banner is built before then.
     */
    val bannerItem by lazy { MutableLiveData<List<BannerItem>>().also { it.value = null } }

    override fun initData() {
        super.initData()
        getBanner()
    }


    override suspend fun getListData(): CommonPagingBean<BrandDetailBean>? {
        val result = request {
            // Each call builds a fresh BasePagingParam, so this class keeps no paging state of its
            // own.
            api.queryBrandList(BasePagingParam())
        }
        return result?.data
    }

    private fun getBanner() {
        launchUI {
            startEvent()
            val result = withContext(Dispatchers.IO) {
                commonApi.getBanner("brand.gallery.banner")
            }
            // Assigned after withContext returns, so the observer sees the fetched list, which may
            // be null or empty.
            bannerItem.value = result
            completeEvent()
        }
    }
}
