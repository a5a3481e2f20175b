/*
 * Dialog-styled result screen. It reads the change data once from its launch intent through
 * CabinetManager.obtainResult, stores it in CabinetOpenResultVM, and offers complete, close and
 * detail actions. It uses the same binding type as CabinetOpenResultAct with a different layout.
 * It does not report its foreground state and never sets isCabinetClosed.
 */
package cn.zenrorel.business.cabinet.open

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.cabinet.util.CabinetManager
import cn.zenrorel.business.databinding.ActCabinetOpenResultBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/cabinet/open/resultDialog")
class CabinetOpenResultDialogAct :
    BaseAct<ActCabinetOpenResultBinding, CabinetOpenResultVM>() {

    override fun getViewModelClass(): Class<CabinetOpenResultVM> {
        return CabinetOpenResultVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_cabinet_open_result_dialog
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvComplete).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvJump2Detail).setOnClickListener {
            jump2Detail()
        }

        findViewById<ConstraintLayout>(R.id.clClose).setOnClickListener {
            finish()
        }

        // A null result is stored as it is, and the detail screen then opens with an empty list.
        mViewModel.lastChangeData.value = CabinetManager.obtainResult(intent)
    }

    private fun jump2Detail() {
        ARouter.getInstance().build("/cabinet/open/detail")
            .withParcelable("data", mViewModel.lastChangeData.value)
            .navigation()

        // Finishing after navigating closes the dialog, so going back from the detail list does
        // not show it again.
        finish()
    }
}
