/*
 * Fetches a brand's detail and exposes it, along with intro and article visibility flags, as
 * LiveData. initData calls getBrand, which builds its parameters from Session and rid, so rid must
 * be set first. Both flags are computed only after the result is stored.
 */
package cn.zenrorel.business.community.brand

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.community.api.CommunityApi
import cn.zenrorel.business.community.bean.BrandDetailBean
import cn.zenrorel.business.community.bean.BrandDetailParam
import cn.zenrorel.business.community.bean.VideoItem
import cn.zenrorel.service.util.Session

class BrandZoneVM(application: Application) : BaseVM(application) {
    private val communityApi by lazy { CommunityApi.create(application.applicationContext) }

    val brandDetailBean by lazy { MutableLiveData<BrandDetailBean>().apply { value = null } }
    /**
     * Read only when getBrand builds its parameters.
     */
    var rid: String = ""
    val introViewVisible by lazy { MutableLiveData<Boolean>().apply { value = false } }
    val articleViewVisible by lazy { MutableLiveData<Boolean>().apply { value = false } }

    override fun initData() {
        getBrand()
    }

    private fun getBrand() {
        launchUI {
            val params = Session.getInstance(getApplication()).let {
                // Absent session fields default to empty strings, false or an empty list.
                BrandDetailParam(
                    rid,
                    it.sassUser?.provider?.job ?: "",
                    it.core?.user?.job ?: "",
                    it.core?.user?.status?.certification == "passed",
                    it.sassUser?.roles?.map { it.name } ?: listOf()
                )
            }
            // A null response clears brandDetailBean, which leaves both flags false.
            request { communityApi.getBrand(params) }.apply {
                brandDetailBean.value = this?.data
            }
            // The intro section shows when there are brand videos or a non-empty intro text
            introViewVisible.value = (getIntroVideos() ?: emptyList()).isNotEmpty()
                || brandDetailBean.value?.intro?.isNotEmpty() ?: false
            articleViewVisible.value = (brandDetailBean.value?.extArticles ?: emptyList()).isNotEmpty()
        }
    }

    fun getIntroVideos(): List<VideoItem>? = getVideos("品牌视频")

    fun getVideos(catName: String): List<VideoItem>? {
        // The first category whose catName matches exactly wins; the result is null when nothing
        // is loaded or no category matches.
        return brandDetailBean.value?.mediaData?.videoItems?.firstOrNull { it.catName == catName }?.items
    }
}
