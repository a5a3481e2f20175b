/*
 * Shows a product's image and its list of specifications on the first tab of the product detail
 * screen. It reads from the view model it shares with the host activity. initView attaches the
 * adapter to the RecyclerView and makes a tap on the logo open an image preview. initObserver then
 * reloads the image and replaces the adapter's rows each time productDetail emits a non-null
 * value. The preview reads the latest value from the same LiveData, so a tap does nothing until a
 * detail with a non-empty image URL has arrived.
 */
package cn.zenrorel.business.product.detail

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenrorel.business.R
import cn.zenrorel.business.base.CommonViewHolder
import cn.zenrorel.business.databinding.FragmentProductBaseInfoBinding
import cn.zenrorel.business.product.bean.ProductDetail
import cn.zenrorel.business.product.bean.SpecificationItem
import cn.zenrorel.lib.core.databinding.loadImage
import cn.zenrorel.lib.core.util.TextConvert
import cn.zenrorel.lib.widget.preview.PreviewModule
import com.chad.library.adapter.base.BaseQuickAdapter

class ProductBaseInfoFragment : ProductDetailBaseFragment<FragmentProductBaseInfoBinding>() {

    /**
     * Created once per fragment and attached in initView; later details swap its rows instead of
     * making a new adapter.
     */
    private val mSpecificationAdapter = SpecificationAdapter()


    override fun getLayoutId(): Int {
        return R.layout.fragment_product_base_info
    }

    override fun initView() {
        with(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(context)
            adapter = mSpecificationAdapter
        }
        requireView().findViewById<ImageView>(R.id.ivLogo).setOnClickListener {
            jump2ImagePreview()
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Fires again after each reload in the activity, for example after an edit returns, so the
        // image and rows are refreshed then too.
        mViewModel.productDetail.observe(this) {
            if (it == null) {
                return@observe
            }
            requireView().findViewById<ImageView>(R.id.ivLogo).apply {
                loadImage(it.imgUrl, true, R.drawable.ic_order_default)
            }
            // toMutableList gives the adapter its own copy of the list; a null specifications list
            // is passed on as null.
            mSpecificationAdapter.setNewInstance(it.specifications?.toMutableList())
        }
    }

    private fun jump2ImagePreview() {
        val url = mViewModel.productDetail.value?.imgUrl
        if (url.isNullOrEmpty()) {
            return
        }
        PreviewModule.imagePreview(requireContext(), url);
    }

    private inner class SpecificationAdapter : BaseQuickAdapter<SpecificationItem, CommonViewHolder>(R.layout.item_product_specification_info) {
        override fun convert(holder: CommonViewHolder, item: SpecificationItem) {
            // TextConvert turns the enabled flag into display text before it is bound.
            val status = TextConvert.whetherConvert(item.isEnabled)
            // The title number comes from the holder's layout position plus one, so the first row
            // is numbered 1, the second 2, and so on; it depends on where the row sits, not on any
            // field of the item.
            holder.setSectionItemValue(R.id.tvEnableStatus, status)
                    .setSectionItemValue(R.id.tvName, item.specification)
                    .setSectionItemValue(R.id.tvUnit, item.unit)
                    .setSectionItemValue(R.id.tvOrigin, item.factoryLocation)
                    .setSectionItemValue(R.id.tvBarCode, item.producerBarCode)
                    .setSectionItemValue(R.id.tvInternalCode, item.code)
                    .setSectionItemValue(R.id.tvManufacturerCode, item.producerCode)
                    .setText(R.id.tvTitle, "规格${holder.layoutPosition + 1}")

        }

    }
}
