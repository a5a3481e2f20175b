/*
 * Shows a brand's goods in a two-column grid, with CommodityVM supplying the pages. initView
 * copies the "id" argument into the view model's brandRid, whose setter also sets the query's
 * brand filter. convertItem binds each item and uses priceShowType to choose which price views are
 * visible. A tap hands the item's linkValue to NavigationUtil and then posts a BrandshopClick
 * event carrying both the item and brand ids.
 */
package cn.zenrorel.business.community.fragment

import androidx.recyclerview.widget.GridLayoutManager
import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseListFragment
import cn.zenrorel.business.community.bean.GoodItem
import cn.zenrorel.business.databinding.BrandCommodityFragmentBinding
import cn.zenrorel.business.util.TextConvertUtils
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.service.util.EventBuilder
import cn.zenrorel.service.util.NavigationUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ConvertUtils

@Route(path = "/communityV2/fragment/commodity")
class CommodityFragment : BaseListFragment<BrandCommodityFragmentBinding, CommodityVM, GoodItem>() {

    override var footerOffset: Int = 16

    override fun getViewModelClass(): Class<CommodityVM> {
        return CommodityVM::class.java
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_brand_commodity
    }

    override fun initView() {
        super.initView()

        // A missing argument leaves the brand id empty rather than null.
        mViewModel.brandRid = arguments?.getString("id") ?: ""

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        // Adds 8dp padding on the left and right and none on top or bottom, so the two columns are
        // inset from the screen edges.
        recyclerView.setPadding(ConvertUtils.dp2px(8f), 0, ConvertUtils.dp2px(8f), 0)
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)

            NavigationUtil.handle(context, item.linkValue)

            // The brand id comes from the view model, so it is the value set from the "id"
            // argument in initView.
            EventBuilder("BrandshopClick").put("item_id", item.rid)
                .put("brand_id", mViewModel.brandRid).postEvent()
        }
    }

    override fun convertItem(holder: BaseViewHolder, item: GoodItem) {
        // Type 1 shows the current price, the original price and the line view; type 2 shows only
        // the priceInfo text; any other value, such as 3, hides all four, although their texts are
        // still set.
        val isDisplayPrice = item.priceShowType == 1

        val isDisplayPriceInfo = item.priceShowType == 2

        holder.loadImage(R.id.ivCover, item.mediaData?.intro?.url)
            .setText(R.id.tvName, item.name)
            .setText(
                R.id.tvCurPrice,
                TextConvertUtils.covertMoney(item.curPrice)
            )
            .setText(
                R.id.tvOriPrice,
                "¥${TextConvertUtils.covertMoney(item.oriPrice)}"
            )
            .setVisible(R.id.tvCurPrice, isDisplayPrice)
            .setVisible(R.id.tvOriPrice, isDisplayPrice)
            .setVisible(R.id.vPriceLine, isDisplayPrice)
            .setVisible(R.id.tvCustomPrice, isDisplayPriceInfo)
            .setText(R.id.tvCustomPrice, item.priceInfo)
            .setText(R.id.tvLink, item.linkBtnText)
    }
}
