/*
 * Shows the items moved into and out of a cabinet as a single list with no refresh and no paging.
 * initView styles the list with a spaced divider and passes the TerminalLastChangeData from the
 * "data" extra to CabinetOpenDetailVM.update, which builds the rows; convertItem then binds each
 * DetailItem. Without that extra the list stays empty, because the view model fetches nothing
 * itself.
 */
package cn.zenrorel.business.cabinet.open

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseListAct
import cn.zenrorel.business.cabinet.bean.DetailItem
import cn.zenrorel.business.cabinet.bean.TerminalLastChangeData
import cn.zenrorel.business.databinding.BaseListActBinding
import cn.zenrorel.lib.core.base.BaseViewHolder

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/cabinet/open/detail")
class CabinetOpenDetailAct : BaseListAct<BaseListActBinding, CabinetOpenDetailVM, DetailItem>() {

    /**
     * Both flags are off because the rows come only from the intent extra, and the view model's
     * getListData returns null.
     */
    override val isEnableSwipeRefresh: Boolean = false

    override val isEnableAutoLoadMore: Boolean = false

    override fun getViewModelClass(): Class<CabinetOpenDetailVM> {
        return CabinetOpenDetailVM::class.java
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_cabinet_history
    }

    override fun initView() {
        super.initView()

        setToolbarTitle("明细清单")

        val decoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.shape_divider_10)?.let {
            decoration.setDrawable(it)
        }
        recyclerView.addItemDecoration(decoration)

        // A missing extra or a missing intent skips update, so no page data is ever set.
        intent?.getParcelableExtra<TerminalLastChangeData>("data")?.let {
            mViewModel.update(it)
        }
    }

    override fun convertItem(holder: BaseViewHolder, item: DetailItem) {
        // Blue point and blue text are the default. An action containing 入库 stays blue, one
        // containing 出库 becomes red, and any other action also stays blue. 入库 is tested first, so
        // a string containing both words is shown blue.
        var pointId = R.drawable.ic_point_blue_4
        var textColorId = R.color.main_blue
        if (item.actionStr.contains("入库")) {
            pointId = R.drawable.ic_point_blue_4
            textColorId = R.color.main_blue

        } else if (item.actionStr.contains("出库")) {
            pointId = R.drawable.ic_point_red_4
            textColorId = R.color.text_red
        }
        holder.loadImage(R.id.ivLogo, item.imgUrl)
            .setText(R.id.tvName, item.name)
            .setText(R.id.tvSpec, "规格：${item.specification}")
            .setText(R.id.tvOperator, "操作人：${item.senderOrReceiver}")
            .setText(R.id.tvTime, "操作时间：${item.recordCreatedTime}")
            .setImageResource(R.id.ivStatusPoint, pointId)
            .setText(R.id.tvStatus, item.actionStr).setTextColorRes(R.id.tvStatus, textColorId)
    }
}
