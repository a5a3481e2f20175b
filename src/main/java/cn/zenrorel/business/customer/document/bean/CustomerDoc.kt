/*
 * Holds one patient record and its e-signature status, as returned by DocumentApi, and can be
 * passed between Android components through the code that @Parcelize generates. The nullable
 * esignState is compared against the companion's integer codes. isSaved checks for the saved code,
 * and isProcessFinish checks membership in the finished list. Only esignStateName can be
 * reassigned after construction.
 */
package cn.zenrorel.business.customer.document.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Class Description: 病历值对象
 */
@Parcelize
data class CustomerDoc(
    /**
     * 患者病历ID
     */
    val id: Long,

    /**
     * 病例名称
     */
    val name: String,

    /**
     * 诊所 ID
     */
    val officeId: Long,

    /**
     * 患者ID
     */
    val patientId: Long,

    /**
     * 服务提供商ID
     */
    val providerId: Long,
    /**
     * 预约ID
     */
    val appointmentId: Long,
    /**
     * 类型Id
     */
    val categoryId: Long,
    /**
     * 是否是系统内置
     */
    val builtIn: Boolean?,
    /**
     * 电子签状态
     */
    val esignState: Int?,

    /**
     * 电子签状态名称
     */
    var esignStateName: String?,
    /**
     * 是否需要签署
     */
    val isEsignRequired: Boolean,
    /**
     * 创建时间
     */
    val recordCreatedTime: String,
    val recordCreatedUserName: String,
    val recordUpdatedTime: String?,
    val recordUpdatedUserName: String?,
    val startTime: String?,
    /**
     * 子分类
     */
    val subCategory: String,
    /**
     * 内容
     */
    val content: String?,
    /**
     * 文件路径
     */
    val filePath: String?,
    /**
     * 文件链接
     */
    val fileUriKey: String?,
    /**
     * 预览URL
     */
    val presignedUrl: String?,
    val suffix: String?,

) : Parcelable {
    /**
     * PROCESS_FINISH_STATUS is built once with the companion, and the constants can be referenced
     * by callers without an instance.
     */
    companion object {
        /**
         * The saved code also counts as finished. Any state code not in PROCESS_FINISH_STATUS,
         * such as 1 or 4, is treated as still in progress.
         */
        const val STATE_SAVED = 0

        /**
         * 签署完成
         */
        const val STATE_SIGN_SUCCESS = 2

        /**
         * 签署失败
         */
        const val STATE_SIGN_FAIL = 3

        /**
         * Listed among the finished states, so a record in this state makes isProcessFinish return
         * true.
         */
        const val STATE_SIGN_DELETED = 5

        /**
         * 处于流程结束的状态
         */
        val PROCESS_FINISH_STATUS = listOf(STATE_SAVED, STATE_SIGN_SUCCESS, STATE_SIGN_FAIL, STATE_SIGN_DELETED)
    }

    /**
     * 病历已保存
     */
    fun isSaved(): Boolean {
        // A null state returns false. For example, esignState 0 gives true, and 2 gives false even
        // though 2 is also a finished state.
        return esignState != null && esignState == STATE_SAVED
    }

    /**
     * 是否处于结束状态/流程闭环
     */
    fun isProcessFinish(): Boolean {
        // Because the list holds only non-null codes, a null esignState is never contained and
        // yields false. For example, 3 gives true and 1 gives false.
        return PROCESS_FINISH_STATUS.contains(esignState)
    }
}
