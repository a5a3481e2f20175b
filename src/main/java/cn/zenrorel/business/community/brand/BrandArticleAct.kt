/*
 * Lists a brand's articles with swipe refresh turned off. The brand id from the intent goes to the
 * view model, which loads the pages. Each row shows the cover, title, author and creation date. A
 * tap logs an analytics event and then navigates using the article's linkValue.
 */
package cn.zenrorel.business.community.brand

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseListAct
import cn.zenrorel.business.community.bean.Article
import cn.zenrorel.business.databinding.BaseListActBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.service.util.EventBuilder
import cn.zenrorel.service.util.NavigationUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.TimeUtils

/**
 * 品牌文章列表页
 */
@Route(path = "/communityV2/article/list")
class BrandArticleAct : BaseListAct<BaseListActBinding, BrandArticleVM, Article>() {

    override val isEnableSwipeRefresh: Boolean = false

    override var footerOffset: Int = 16

    override fun getItemLayoutId(): Int {
        return R.layout.item_brand_article_detail
    }

    override fun getViewModelClass(): Class<BrandArticleVM> {
        return BrandArticleVM::class.java
    }

    override fun initView() {
        super.initView()
        toolbar?.setTitle("精选好文")
        // The view model's setter copies this id into its query parameter, so list requests filter
        // by brand.
        mViewModel.brandRid = intent?.getStringExtra("id") ?: ""
        mAdapter.setOnItemClickListener { _, _, position ->
            jump2ArticleDetail(mAdapter.getItem(position) as Article)
        }
    }

    override fun convertItem(holder: BaseViewHolder, item: Article) {
        // createdAt is parsed as a date string and shown as date only, for example an input time
        // on some day becomes "yyyy-MM-dd".
        holder.loadImage(R.id.ivCover, item.cover?.url)
            .setText(R.id.tvTitle, item.title)
            .setText(R.id.tvAuthor, "作者：${item.authorName}")
            .setText(R.id.tvTime, TimeUtils.date2String(TimeUtils.string2Date(item.createdAt), "yyyy-MM-dd"))
    }

    private fun jump2ArticleDetail(article: Article) {
        // The event records the article id and title before navigation leaves the screen.
        EventBuilder("BrandarticleClick")
            .put("articleID", article.id)
            .put("article_name", article.title)
            .postEvent()
        NavigationUtil.handle(this, article.linkValue)
    }
}
