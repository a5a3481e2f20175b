/*
 * Lets the user type a cabinet code and open the cabinet with it: each tap on submit reads the
 * code field and asks CabinetOpenVM whether the code is valid, then either calls open or shows a
 * short toast.
 */
package cn.zenrorel.business.cabinet.open

import android.widget.EditText
import android.widget.TextView

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.databinding.ActCabinetOpenByManualBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils

@Route(path = "/cabinet/open/manually")
class CabinetOpenByManualAct : BaseAct<ActCabinetOpenByManualBinding, CabinetOpenVM>() {

    override fun getViewModelClass(): Class<CabinetOpenVM> {
        return CabinetOpenVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_cabinet_open_by_manual
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // The code is read when the button is tapped, so each submit sends whatever the field
            // holds at that moment.
            val code = findViewById<EditText>(R.id.etCode).text.toString()
            // This is the same CabinetOpenVM check the scan screen uses, so typed and scanned
            // codes follow one rule.
            if (mViewModel.isValidCode(code)) {
                mViewModel.open(code)
            } else {
                ToastUtils.showShort("请输入正确的编码")
            }
        }
    }
}
