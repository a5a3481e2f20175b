/*
 * Shared state for both result screens: the latest change data and whether the cabinet has been
 * reported closed.
 */
package cn.zenrorel.business.cabinet.open

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.cabinet.bean.TerminalLastChangeData

class CabinetOpenResultVM(application: Application) : BaseVM(application) {
    /**
     * Both values start as null and are created lazily on first access. Only CabinetOpenResultAct
     * sets isCabinetClosed.
     */
    val lastChangeData by lazy {
        MutableLiveData<TerminalLastChangeData>().apply {
            value = null
        }
    }

    val isCabinetClosed by lazy {
        MutableLiveData<Boolean>().apply {
            value = null
        }
    }

    override fun initData() {

    }
}
