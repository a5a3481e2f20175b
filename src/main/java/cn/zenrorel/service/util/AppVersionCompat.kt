/*
 * Decides whether a feature is switched on by reading a Boolean field off the session's v2Config
 * object through reflection, where the field name is the config code. run calls isEnable and then
 * invokes whichever of its two optional callbacks matches the result. ConfigCode holds the field
 * names that callers pass in as code.
 */
package cn.zenrorel.service.util

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.Utils
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 客户端业务版本兼容工具类
 */
object AppVersionCompat {

    @JvmStatic
    @JvmOverloads
    fun run(
        code: String,
        runIfEnable: (() -> Unit)? = null,
        runIfDisable: (() -> Unit)? = null,
    ) {
        // When the matching callback is null, nothing runs for that outcome.
        val enable = isEnable(code)
        if (enable) (runIfEnable?.invoke())
        else (runIfDisable?.invoke())
    }

    /**
     * 当 [code]开启时，返回 true
     */
    @JvmStatic
    fun isEnable(code: String): Boolean {
        val v2Config = Session.getInstance(Utils.getApp()).v2Config
        return try {
            // The code is trimmed first, so " saas_patient_doc_enable_v1 " reads the same field as
            // the name without spaces.
            ReflectUtils.reflect(v2Config)
                .field(code.trim())
                .get<Boolean>()
        } catch (e: ReflectUtils.ReflectException) {
            // A ReflectException during the lookup is logged and the feature is reported as
            // disabled instead of being thrown to the caller.
            LogUtils.e(e)
            false
        }
    }


    /**
     * Each value must match a field name on v2Config for isEnable to find it.
     */
    object ConfigCode {
        /**
         * 患者档案
         */
        const val PATIENT_DOC_ENABLE = "saas_patient_doc_enable_v1"

        /**
         * 门店商品限单位
         */
        const val PRODUCT_OP_ENABLE = "saas_product_unit_op_enable_v1"

        /**
         * 收费业绩配置
         */
        const val CHARGE_PERFORMANCE_CONFIG_ENABLE = "saas_charge_performance_config_enable_v1"

        /**
         * 库存预警
         */
        const val INVENTORY_CHECK_PRODUCT_USE_ENABLE =
            "saas_inventory_check_product_use_enable_v1";
    }
}
