/*
 * Keeps the authority status for the proxy screen. initData fetches it, and updateXiaoEAuthStatus
 * sends the current status's id to enable it. Both store the response data in authStatus, or null
 * when request gives nothing back.
 */
package cn.zenrorel.business.xiaoe.proxy

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.xiaoe.api.XiaoEApi
import cn.zenrorel.business.xiaoe.bean.UpdateXiaoEAuthStatusParam
import cn.zenrorel.service.AuthorityBean

class XiaoEProxyVM(application: Application) : BaseVM(application) {
    private val api: XiaoEApi by lazy {
        XiaoEApi.create(application)
    }

    val authStatus: MutableLiveData<AuthorityBean?> by lazy {
        MutableLiveData<AuthorityBean?>().apply {
            value = null
        }
    }

    var isInitialized = false

    override fun initData() {
        getXiaoEAuthStatus()
    }

    /**
     * 获取小鹅通授权状态
     */
    private fun getXiaoEAuthStatus() {
        launchUI {
            val data = request(EventBehaviorType.UNCLOSED_DIALOG) {
                api.getXiaoEAuthStatus()
            }?.data
            // Set before the value changes, so the observer can tell a failed result from the
            // initial null.
            isInitialized = true
            authStatus.value = data
        }
    }

    fun updateXiaoEAuthStatus() {
        launchUI {
            // The update call needs a non-null status. The activity only triggers it from the
            // dialog, which it shows for a non-null, disabled status.
            authStatus.value = request(EventBehaviorType.UNCLOSED_DIALOG) {
                api.updateXiaoEAuthStatus(
                    UpdateXiaoEAuthStatusParam(
                        authStatus.value!!.id
                    )
                )
            }?.data
        }
    }
}
