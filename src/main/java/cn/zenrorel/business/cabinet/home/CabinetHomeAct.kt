/*
 * Home screen of the cabinet feature: three entries open the scan, stock query and history query
 * routes through ARouter, and a dropdown popup switches the current clinic. When the view model
 * publishes the office list, the popup gets one option per office. Picking an option calls
 * onChange, which writes the chosen office to the view model and to CabinetManager's cache.
 */
package cn.zenrorel.business.cabinet.home

import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.cabinet.util.CabinetManager
import cn.zenrorel.business.component.LCSwitchClinicPop
import cn.zenrorel.business.databinding.ActCabinetHomeBinding
import cn.zenrorel.lib.widget.Option

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/cabinet/home")
class CabinetHomeAct : BaseAct<ActCabinetHomeBinding, CabinetHomeVM>(),
    LCSwitchClinicPop.OnClinicChangedListener {


    override fun getViewModelClass(): Class<CabinetHomeVM> = CabinetHomeVM::class.java

    override fun getLayoutId(): Int = R.layout.act_cabinet_home

    override fun initView() {
        // 扫一扫
        findViewById<ConstraintLayout>(R.id.clScanWrapper).setOnClickListener {
            ARouter.getInstance().build("/cabinet/open/scan").navigation()
        }

        // 库存查看
        findViewById<CardView>(R.id.cvStock).setOnClickListener {
            ARouter.getInstance().build("/cabinet/stock/query").navigation()
        }

        // 明细查询
        findViewById<CardView>(R.id.cvDetail).setOnClickListener {
            ARouter.getInstance().build("/cabinet/history/query").navigation()
        }

        // The popup must exist before officeList emits, because the observer uses this lateinit
        // field and would throw if it were still unset.
        mSwitchClinicPop = LCSwitchClinicPop(this)
        mSwitchClinicPop.setOnClinicChangedListener(this)

        findViewById<TextView>(R.id.tvSwitchOffice).setOnClickListener {
            mSwitchClinicPop.showAsDropDown(it)
        }

        // 初始化柜子数据
        CabinetManager.check(this)
    }

    private lateinit var mSwitchClinicPop: LCSwitchClinicPop

    override fun initObserver() {
        super.initObserver()


        mViewModel.officeList.observe(this, Observer { officeList ->

            if (officeList == null) return@Observer

            // The view model sets curOffice before officeList, so with curOffice id 7 and offices
            // 5 and 7, only the second option is marked selected.
            val cachedOfficeId = mViewModel.curOffice.value?.id
            mSwitchClinicPop.initial(officeList.map {
                Option(it.abbreviation, it.id, cachedOfficeId != null && cachedOfficeId == it.id)
            })
        })

    }


    override fun onChange(clinic: Option<Long>) {
        // If no office matches, or no list has loaded yet, both curOffice and the cached office
        // become null.
        val curOffice = mViewModel.officeList.value?.firstOrNull { it.id == clinic.value }
        mViewModel.curOffice.value = curOffice
        CabinetManager.setCachedOffice(curOffice)

    }

}
