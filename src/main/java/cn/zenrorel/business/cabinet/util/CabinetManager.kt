/*
 * Keeps a pending cabinet-open task in MMKV storage, starts the polling service for it, and routes
 * the polled result to a result screen or a dialog. open() saves the code, the cached office id
 * and the current time. check() reads the task back and, if the code is not blank, starts
 * CabinetStateQueryService in the foreground with it. The service later calls close(), which
 * clears the task and navigates. setResultActForeground chooses the target of that navigation.
 */
package cn.zenrorel.business.cabinet.util

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.core.content.ContextCompat

import cn.zenrorel.business.cabinet.bean.CabinetOfficeItem
import cn.zenrorel.business.cabinet.bean.TerminalLastChangeData
import cn.zenrorel.service.util.Session

import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV

import kotlinx.android.parcel.Parcelize

object CabinetManager {

    private const val KEY_CUR_OFFICE = "cabinetCurOffice"
    const val KEY_TASK = "cabinetTask"
    /**
     * The default MMKV instance keeps the task and the office across restarts, so check() can
     * resume polling later.
     */
    private val cache: MMKV = MMKV.defaultMMKV()
    const val KEY_RESULT = "cabinetTaskResult"

    /**
     * 当前锁柜结果页是否处于前台
     */
    private var isResultActForeground = false

    /**
     * Overwrites any earlier task, so only the latest code is polled. officeId is null when no
     * office is cached.
     */
    fun open(code: String) {
        val curOffice = getCachedOffice()
        cache.encode(KEY_TASK, CabinetOpenTask(code, curOffice?.id, System.currentTimeMillis()))
    }

    fun close(lastChangeData: TerminalLastChangeData) {
        // Removing the task first means a later check() finds nothing and does not poll again for
        // this result.
        cache.remove(KEY_TASK)
        if (isResultActForeground) { // 结果页面处于前台时启动结果页，否则弹出Dialog
            // NEW_TASK is set because close() is reached from a service, not an activity.
            ARouter.getInstance()
                .build("/cabinet/open/result")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withParcelable(KEY_RESULT, lastChangeData)
                .navigation()
        } else {
            ARouter.getInstance()
                .build("/cabinet/open/resultDialog")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withParcelable(KEY_RESULT, lastChangeData)
                .navigation()
        }
    }

    /**
     * Only close() reads this flag.
     */
    fun setResultActForeground(isForeground: Boolean) {
        isResultActForeground = isForeground
    }

    fun check(context: Context) {
        val task = cache.decodeParcelable(KEY_TASK, CabinetOpenTask::class.java)
        // Covers both a missing task and a blank code; no service is started in either case.
        if (task?.code.isNullOrBlank()) return
        Intent(context, CabinetStateQueryService::class.java).apply {
            putExtra(KEY_TASK, task)
            ContextCompat.startForegroundService(context, this)
        }
    }

    /**
     * Uses the same KEY_RESULT that close() attaches. Returns null for a null intent or a missing
     * extra.
     */
    fun obtainResult(data: Intent?): TerminalLastChangeData? {
        return data?.getParcelableExtra(KEY_RESULT)
    }

    /**
     * 是否是牙医
     * @param context Context
     * @return Boolean
     */
    fun isDentist(context: Context) =
        Session.getInstance(context).sassUser?.role == 0

    fun setCachedOffice(office: CabinetOfficeItem?) {
        cache.encode(KEY_CUR_OFFICE, office)
    }

    fun getCachedOffice() =
        cache.decodeParcelable(KEY_CUR_OFFICE, CabinetOfficeItem::class.java)


    /**
     * Builds a new item from the session's current office instead of from storage. Returns null
     * when the session has none.
     */
    fun getCurLoginUserOffice(context: Context): CabinetOfficeItem? {
        return Session.getInstance(context).currentOffice?.run {
            CabinetOfficeItem(id, name, abbreviation)
        }
    }


    /**
     * 开柜任务
     */
    @Parcelize
    data class CabinetOpenTask(val code: String, val officeId: Long?, val createTime: Long) : Parcelable

}
