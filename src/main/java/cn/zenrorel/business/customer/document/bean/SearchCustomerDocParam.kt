/*
 * Holds the optional filters for searching customer documents (patient, office, appointment time
 * range, sign state, subcategory) on top of BasePagingParam.
 */
package cn.zenrorel.business.customer.document.bean

import cn.zenrorel.lib.core.api.BasePagingParam

data class SearchCustomerDocParam(
    var patientId: Long? = null,
    var officeId: Long? = null,
    //开始时间
    var apptStartTime: String? = null,
    //结束时间
    var apptEndTime: String? = null,
    //档案签署状态
    var state: Int? = null,
    //分类
    var subCategory: String? = null,
): BasePagingParam()
