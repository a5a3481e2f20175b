package cn.zenrorel.business.customer.document.sign.employee

import cn.zenrorel.business.R
import cn.zenrorel.business.customer.document.bean.CustomerDocSignEmployeeJob
import cn.zenrorel.lib.core.base.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule

/**
 * <p>
 * 描述：已选员工岗位的签名顺序 适配器（可拖动排序）
 */
class EmployeeJobOrderAdapter : BaseQuickAdapter<CustomerDocSignEmployeeJob, BaseViewHolder>(R.layout.item_customer_doc_sign_employee_job_order),
    DraggableModule {

    override fun convert(holder: BaseViewHolder, item: CustomerDocSignEmployeeJob) {
        holder.setText(R.id.tvIndex, (holder.layoutPosition + 1).toString())
            .setText(R.id.tvName, item.name)
    }
}
