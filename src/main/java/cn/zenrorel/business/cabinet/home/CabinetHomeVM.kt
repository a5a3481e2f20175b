/*
 * Loads the clinic list once, picks the current clinic, caches it through CabinetManager, and only
 * then publishes the list, so observers of officeList already see curOffice set.
 */
package cn.zenrorel.business.cabinet.home

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.cabinet.api.CabinetApi
import cn.zenrorel.business.cabinet.bean.CabinetOfficeItem
import cn.zenrorel.business.cabinet.util.CabinetManager

class CabinetHomeVM(application: Application) : BaseVM(application) {


    // 当前选择的诊所
    val curOffice by lazy { MutableLiveData<CabinetOfficeItem?>().apply { value = null } }

    // 当前登录用户是否是牙医
    val isDentist by lazy { MutableLiveData<Boolean>().apply { value = CabinetManager.isDentist(application) } }

    // 下拉检索的数据列表
    val officeList by lazy { MutableLiveData<List<CabinetOfficeItem>?>().apply { value = null } }

    private val cabinetApi by lazy {
        CabinetApi.create(application.applicationContext)
    }

    override fun initData() {
        launchUI {
            val data = request { cabinetApi.getOfficeList() }?.data?.items
            // Dentists keep their cached clinic or fall back to the first loaded one, and other
            // users always get their login office. A failed request leaves data null, so a dentist
            // with no cached clinic ends up with null.
            if (isDentist.value == true) {
                curOffice.value = CabinetManager.getCachedOffice() ?: data?.firstOrNull()
            } else {
                curOffice.value = CabinetManager.getCurLoginUserOffice(getApplication())
            }

            CabinetManager.setCachedOffice(curOffice.value)

            officeList.value = data
        }
    }
}
