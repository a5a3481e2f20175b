/*
 * Loads paged brand articles. Setting brandRid also writes it into queryParam, so every
 * getListData request carries the current brand id.
 */
package cn.zenrorel.business.community.brand

import android.app.Application

import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.community.api.CommunityApi
import cn.zenrorel.business.community.bean.Article
import cn.zenrorel.business.community.bean.ArticleListParam

class BrandArticleVM(application: Application) : BaseListVM<Article>(application) {

    var brandRid = ""
        set(value) {
            field = value
            queryParam.brandRid = value
        }

    /**
     * 查询参数
     */
    override val queryParam: ArticleListParam = ArticleListParam()

    /**
     * 接口服务
     */
    private val communityApi by lazy {
        // The API client is created lazily on first use from the application context.
        CommunityApi.create(application.applicationContext)
    }


    override suspend fun getListData(): CommonPagingBean<Article>? {
        // The result is null when request yields null; otherwise it is the response's data page.
        return request {
            communityApi.getArticleList(queryParam)
        }?.data
    }
}
