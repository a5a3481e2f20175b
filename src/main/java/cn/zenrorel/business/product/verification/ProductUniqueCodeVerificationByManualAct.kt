/*
 * Lets the user type a unique code and submit it: tapping tvSubmit hides the soft keyboard, then
 * hands the field's text to the inherited preCheck.
 */
package cn.zenrorel.business.product.verification

import cn.zenrorel.business.R
import cn.zenrorel.business.databinding.ActProductUniqueCodeVerificationByManualBinding

import com.blankj.utilcode.util.KeyboardUtils

import kotlinx.android.synthetic.main.act_product_unique_code_verification_by_manual.*

class ProductUniqueCodeVerificationByManualAct :
    ProductUniqueCodeVerificationBaseAct<ActProductUniqueCodeVerificationByManualBinding>() {

    override fun getLayoutId() = R.layout.act_product_unique_code_verification_by_manual

    override fun initView() {
        super.initView()
        tvSubmit.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // Trimming drops leading and trailing blanks, so " A12 " is checked as "A12".
            preCheck(etCode.text.toString().trim())
        }
    }
}
