/*
 * Result screen for a cabinet change. initView wires the finish and detail buttons and calls
 * CabinetManager.check. A result later delivered through onNewIntent is read by
 * CabinetManager.obtainResult and, if present, marks the cabinet closed and stores the change data
 * in CabinetOpenResultVM. The activity reports its foreground state to CabinetManager as it
 * starts, resumes and pauses, and the detail button forwards the stored data to the detail route.
 */
package cn.zenrorel.business.cabinet.open

import android.content.Intent
import android.widget.TextView

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.cabinet.util.CabinetManager
import cn.zenrorel.business.databinding.ActCabinetOpenResultBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/cabinet/open/result")
class CabinetOpenResultAct : BaseAct<ActCabinetOpenResultBinding, CabinetOpenResultVM>() {

    override fun getViewModelClass(): Class<CabinetOpenResultVM> {
        return CabinetOpenResultVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_cabinet_open_result
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvComplete).setOnClickListener {
            finish()
        }


        findViewById<TextView>(R.id.tvJump2Detail).setOnClickListener {
            jump2Detail()
        }

        CabinetManager.check(this)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A null result leaves both LiveData values unchanged, so the screen keeps its earlier
        // state.
        val lastChangeData = CabinetManager.obtainResult(intent)
        lastChangeData?.let {
            mViewModel.isCabinetClosed.value = true
            mViewModel.lastChangeData.value = it
        }
    }

    override fun onStart() {
        super.onStart()

        // The foreground flag is true from onStart until onPause, not until onStop, and is set again on each resume.
        CabinetManager.setResultActForeground(true)
    }

    override fun onResume() {
        super.onResume()

        CabinetManager.setResultActForeground(true)
    }

    override fun onPause() {
        super.onPause()

        CabinetManager.setResultActForeground(false)
    }

    private fun jump2Detail() {
        // If no result has arrived yet, the value is null and the detail screen finds no extra, so
        // its list stays empty.
        ARouter.getInstance().build("/cabinet/open/detail")
            .withParcelable("data", mViewModel.lastChangeData.value)
            .navigation()
    }
}
