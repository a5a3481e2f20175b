/*
 * Renders each job as a single name cell whose background and text colour follow its selected and
 * enabled state, which the activity changes before redrawing.
 */
package cn.zenrorel.business.customer.document.sign.employee

import cn.zenrorel.business.R
import cn.zenrorel.business.customer.document.bean.CustomerDocSignEmployeeJob
import cn.zenrorel.lib.core.base.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * <p>
 * 描述：选择员工岗位 适配器
 */
class EmployeeJobAdapter : BaseQuickAdapter<CustomerDocSignEmployeeJob, BaseViewHolder>(R.layout.item_customer_doc_sign_employee_job) {

    override fun convert(holder: BaseViewHolder, item: CustomerDocSignEmployeeJob) {
        // Selected wins over enabled: selected is solid blue, enabled but unselected is a grey
        // outline, disabled is solid grey.
        val bg = if (item.isSelected) {
            R.drawable.bg_solid_blue_radius_2
        } else if (item.isEnable()) {
            R.drawable.bg_stroke_gray_1_radius_2
        } else {
            R.drawable.bg_solid_gray_dd_radius_2
        }
        // White text sits on both solid backgrounds; only the outlined state uses the title
        // colour.
        val color = if (item.isSelected) {
            R.color.main_white
        } else if (item.isEnable()) {
            R.color.text_title
        } else {
            R.color.main_white
        }
        holder.setText(R.id.tvName, item.name)
            .setBackgroundResource(R.id.tvName, bg)
            .setTextColorRes(R.id.tvName, color)
    }

}
