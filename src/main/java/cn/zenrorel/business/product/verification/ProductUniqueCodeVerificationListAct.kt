/*
 * Shows verification result items, lets the user swipe to delete them and marks failed ones.
 * convertItem renders each row and hides the failure reason when useResult is true. Each entry
 * from the view model's verificationFailureItems is matched to an adapter row by unicode; the
 * matched row is set to failed, takes the entry's reason and is redrawn. Swiping a row reveals a
 * red delete button. After confirmation, the product is removed from the view model's manager and
 * the row from the adapter.
 */
package cn.zenrorel.business.product.verification

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseListAct
import cn.zenrorel.business.databinding.ActProductUniqueCodeVerificationListBinding
import cn.zenrorel.business.product.bean.VerificationResultItem
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.core.util.SwipeHelper
import cn.zenrorel.lib.widget.LCDialog

class ProductUniqueCodeVerificationListAct :
    BaseListAct<ActProductUniqueCodeVerificationListBinding, ProductUniqueCodeVerificationListVM, VerificationResultItem>() {

    override val isEnableAutoLoadMore: Boolean = false
    override val isEnableSwipeRefresh: Boolean = false
    override val emptyHint: String = "暂无相关耗材记录"

    override fun getViewModelClass() = ProductUniqueCodeVerificationListVM::class.java

    override fun getLayoutId() = R.layout.act_product_unique_code_verification_list

    override fun getItemLayoutId() = R.layout.item_product_unique_code_verification

    override fun initView() {
        super.initView()

        // The helper is built with recyclerView and is not stored in a field.
        object : SwipeHelper(this, recyclerView) {
            override fun instantiateUnderlayButton(
                viewHolder: RecyclerView.ViewHolder,
                underlayButtons: MutableList<UnderlayButton>
            ) {
                underlayButtons.add(
                    UnderlayButton(
                        Color.parseColor("#FF4040"),
                        ContextCompat.getDrawable(this@ProductUniqueCodeVerificationListAct, R.drawable.ic_delete_white),
                        object : UnderlayButtonClickListener {
                            override fun onClick(position: Int) {
                                // position is the adapter index of the swiped row.
                                this@ProductUniqueCodeVerificationListAct.onItemDeleted(position)
                            }
                        }
                    )
                )
            }
        }
    }

    override fun initObserver() {
        super.initObserver()

        mViewModel.verificationFailureItems.observe(this, Observer {
            // A null or empty list changes nothing.
            if (!it.isNullOrEmpty()) {
                for (item in it) {
                    // Only the first row with the same unicode is updated, and entries with no
                    // matching row are skipped. For example, a failure for code X sets useResult
                    // to false on X's row, so convertItem then shows X's reason.
                    val idx = mAdapter.data.indexOfFirst { existingItem ->
                        item.unicode == existingItem.unicode
                    }
                    if (idx >= 0) {
                        val failedItem = mAdapter.getItem(idx)
                        failedItem.useResult = false
                        failedItem.reason = item.reason
                        mAdapter.notifyItemChanged(idx)
                    }
                }
            }
        })
    }

    override fun convertItem(holder: BaseViewHolder, item: VerificationResultItem) {
        holder.loadImage(
            R.id.ivLogo,
            item.imgUrl,
            placeholder = R.drawable.ic_order_default
        )
            .setText(R.id.tvName, item.name)
            .setText(R.id.tvBrand, "品牌：${item.producer}")
            .setText(R.id.tvSpec, "规格：${item.specification}(${item.unit})")
            .setText(R.id.tvUniqueCode, "唯一码：${item.unicode}")
            .setText(R.id.tvFailureReason, item.reason)
            .setGone(R.id.tvFailureReason, item.useResult == true)
    }

    private fun onItemDeleted(pos: Int) {
        LCDialog.create(
            this,
            "是否删除？",
            false,
            View.OnClickListener {
                // The manager entry is removed before removeAt, while getItem(pos) still returns
                // this row. It is keyed by productId, not by the unicode used for failure
                // matching.
                mViewModel.productUniqueCodeVerificationManager.remove(mAdapter.getItem(pos).productId)
                mAdapter.removeAt(pos)

                // Once the last row is gone, the empty view is set.
                if (mAdapter.data.isEmpty()) setEmptyView()
            }
        ).show()
    }
}
