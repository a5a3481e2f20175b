/*
 * Opens a cabinet terminal by sending the cached office id and a code through CabinetApi. Only
 * when the response reports success is the code passed to CabinetManager.open and the open-result
 * screen shown.
 */
package cn.zenrorel.business.cabinet.open

import android.app.Application
import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.cabinet.api.CabinetApi
import cn.zenrorel.business.cabinet.bean.TerminalOpenParam
import cn.zenrorel.business.cabinet.util.CabinetManager
import com.alibaba.android.arouter.launcher.ARouter

class CabinetOpenVM(application: Application) : BaseVM(application) {

    private val cabinetApi by lazy { CabinetApi.create(application.applicationContext) }

    /**
     * Resolved on first use and kept, so a later change of cached office is not seen; a null id
     * goes into the request as is.
     */
    private val mOfficeId by lazy { CabinetManager.getCachedOffice()?.id }

    override fun initData() {
    }

    fun isValidCode(code: String?): Boolean {
        return !code.isNullOrBlank()
    }

    fun open(code: String, callback: (() -> Unit)? = null) {
        launchUI {
            request(startBehavior = EventBehaviorType.UNCLOSED_DIALOG,
                    call = {
                        cabinetApi.terminalOpen(TerminalOpenParam(mOfficeId, code))
                    }).also {
                // Runs once request returns, even when its result is null or unsuccessful, so
                // callers cannot use it as a success signal.
                callback?.invoke()
            }?.run {
                if (data?.success == true) {
                    CabinetManager.open(code)
                    ARouter.getInstance().build("/cabinet/open/result")
                            .navigation()
                }
            }
        }
    }
}
