/*
 * Lists a brand's downloadable materials without loading them itself: the items come from the
 * brandDetailBean of the BrandZoneVM owned by the hosting BrandZoneAct. A tap first goes through
 * the activity's resource permission check, and only the check's callback opens the file preview
 * and posts a BranddataClick event.
 */
package cn.zenrorel.business.community.fragment

import com.alibaba.android.arouter.launcher.ARouter
import androidx.lifecycle.Observer
import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseListFragment
import cn.zenrorel.business.community.bean.BrandDetailBean
import cn.zenrorel.business.community.bean.MediaItem
import cn.zenrorel.business.community.brand.BrandZoneAct
import cn.zenrorel.business.community.brand.BrandZoneVM
import cn.zenrorel.business.databinding.BrandCommodityFragmentBinding
import cn.zenrorel.business.util.FileUtils
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.service.util.EventBuilder

class MaterialFragment: BaseListFragment<BrandCommodityFragmentBinding, MaterialVM, MediaItem>() {

    private lateinit var mParentVM: BrandZoneVM

    override fun getViewModelClass(): Class<MaterialVM> {
        return MaterialVM::class.java
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_brand_material
    }

    override fun initView() {
        super.initView()

        // The cast requires a BrandZoneAct host and throws ClassCastException under any other
        // activity; mParentVM must be set here before the observer below and the click events use
        // it.
        mParentVM = (activity as BrandZoneAct).mViewModel

        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)

            (activity as BrandZoneAct).checkResourcePermission(item) {
                jump2FilePreview(item)
                EventBuilder("BranddataClick").put("data_id", item.id)
                    .put("brand_id", mParentVM.rid).postEvent()
            }
        }

        // The material list comes from the brand detail held by the parent activity
        mParentVM.brandDetailBean.observe(this, object : Observer<BrandDetailBean?> {
            override fun onChanged(bean: BrandDetailBean?) {
                // A null bean is ignored, so the current list stays on screen.
                bean ?: return

                // toMutableList hands the adapter a copy, so the bean's own list is not changed
                // through the adapter.
                mAdapter.setNewInstance(bean.mediaData?.materialItems?.toMutableList())
            }
        })
    }

    /**
     * Left empty: list data arrives only through the parent observer in initView.
     */
    override fun initObserver() {

    }

    override fun convertItem(holder: BaseViewHolder, item: MediaItem) {
        // Matching is exact and case-sensitive, so "PDF" or an empty extension falls through to 0;
        // docx, pptx and xlsx reuse the icons of their older formats.
        val icDoc = when(item.extName) {
            "doc" -> R.drawable.ic_doc
            "pdf" -> R.drawable.ic_pdf
            "ppt" -> R.drawable.ic_ppt
            "xls" -> R.drawable.ic_xls
            "docx" -> R.drawable.ic_doc
            "pptx" -> R.drawable.ic_ppt
            "xlsx" -> R.drawable.ic_xls
            else -> 0
        }

        holder.setImageResource(R.id.imageView, icDoc)
            .setText(R.id.tvName, item.fileName)
            .setText(R.id.tvSize, FileUtils.getFriendlyFileSize(item.fileSize))
    }

    /**
     * Paging is off because the whole list arrives in one brand-detail bean.
     */
    override val isEnableAutoLoadMore = false

    /**
     * Passes the id, name, url and extension as string extras to the file preview route.
     */
    private fun jump2FilePreview(item: MediaItem) {
        ARouter.getInstance()
            .build("/component/file/preview")
            .withString("id", item.id)
            .withString("name", item.fileName)
            .withString("url", item.url)
            .withString("ext", item.extName)
            .navigation()
    }
}
