/*
 * Lists the product's qualification certificates from the shared view model's productDetail and
 * opens image previews when a row is tapped. Each non-null detail that arrives replaces the
 * adapter's data, and the adapter binds each certificate to one row showing its first image and an
 * image count. Tapping the image opens a preview of the image URLs only. Tapping the more area
 * opens the common preview with ids and URLs under a fixed title.
 */
package cn.zenrorel.business.product.detail

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenrorel.business.R
import cn.zenrorel.business.base.CommonViewHolder
import cn.zenrorel.business.common.CommonModule
import cn.zenrorel.business.databinding.FragmentProductQualificationInfoBinding
import cn.zenrorel.business.product.bean.CertificateImageItem
import cn.zenrorel.business.product.bean.CertificateItem
import cn.zenrorel.lib.core.Image
import cn.zenrorel.lib.core.util.TextConvert
import cn.zenrorel.lib.widget.preview.PreviewModule
import com.chad.library.adapter.base.BaseQuickAdapter

class ProductQualificationInfoFragment : ProductDetailBaseFragment<FragmentProductQualificationInfoBinding>() {

    private val mQualificationAdapter = QualificationAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_qualification_info
    }

    override fun initView() {
        // Only views registered here reach the child click listener, so a new clickable view needs
        // its id added here too.
        mQualificationAdapter.addChildClickViewIds(R.id.llMore, R.id.ivImage)
        mQualificationAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mQualificationAdapter.getItem(position)
            val imageList = item.imageItems
            when (view.id) {
                R.id.ivImage -> {
                    //图片预览
                    jump2Preview(imageList)
                }
                R.id.llMore -> {
                    //多张预览
                    jump2MoreImages(imageList)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mQualificationAdapter
        }
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.productDetail.observe(this, Observer { result ->
            result ?: return@Observer
            // The empty view is set only when certificates are null or empty; a later non-empty
            // result still replaces the data.
            if (result.certificates.isNullOrEmpty()) {
                mQualificationAdapter.setEmptyView(R.layout.layout_empty_view)
            }
            mQualificationAdapter.setNewInstance(result.certificates?.toMutableList())
        })
    }

    private fun jump2Preview(images: List<CertificateImageItem>?) {
        if (images.isNullOrEmpty()) {
            return
        }
        // A missing URL becomes an empty string, so the preview keeps one entry per image in the
        // original order.
        val list = images.map { it.imgUrl ?: "" }
        PreviewModule.imagePreview(requireContext(), list)
    }

    private fun jump2MoreImages(images: List<CertificateImageItem>?) {
        if (images.isNullOrEmpty()) {
            return
        }
        val list = images.map { Image(id = it.pictureId, url = it.imgUrl) }
        CommonModule.Preview.previewImage(requireActivity(), list, title = "资质证书")
    }

    private inner class QualificationAdapter :
        BaseQuickAdapter<CertificateItem, CommonViewHolder>(R.layout.item_product_qualification_info) {
        override fun convert(holder: CommonViewHolder, item: CertificateItem) {
            // isApplicableToAll drives both the text shown in tvAll and whether the spec row is
            // hidden further down.
            val convert = TextConvert.whetherConvert(item.isApplicableToAll())
            val imageList = item.imageItems
            val image = imageList?.firstOrNull()
            val imageSize = item.imageItems?.size ?: 0
            // Example: three images load the first one and show the more area with a count of 3;
            // one image hides the more area; no images give a count of 0 and a null image URL.
            val isMoreImage = imageSize > 1
            holder.setSectionItemValue(R.id.tvAll, convert)
                .setSectionItemValue(R.id.tvName, item.name)
                .setSectionItemValue(R.id.tvNo, item.code)
                .setSectionItemValue(R.id.tvTime, item.expiredDate)
                .setSectionItemValue(R.id.tvSpec, item.specAndUnit)
                .loadImage(R.id.ivImage, image?.imgUrl)
                .setGone(R.id.llMore, !isMoreImage)
                .setText(R.id.tvMore, "共${imageSize}张")
                .setGone(R.id.tvSpec, item.isApplicableToAll())
                .setText(R.id.tvTitle, "资质信息${holder.layoutPosition + 1}")
        }
    }
}
