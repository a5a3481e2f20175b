package cn.zenrorel.business.customer.bean

/**
 * 补全客户信息接口需要的参数实体
 */
data class CompletionCustomerInfoParam(
        /**
         * 病人id
         */
        val patientId: Long,
        /**
         * 身份证
         */
        val identityCard: String? = null,
        /**
         * 回乡证
         */
        val passportNo: String? = null,
        /**
         * 医保账号
         */
        val yibaoAccountNo: String? = null
)
