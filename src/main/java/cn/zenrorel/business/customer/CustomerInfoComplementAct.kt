/*
 * Screen for completing a customer's identity details. It passes the customer id from its intent
 * to the view model and sends submit taps there. It closes with RESULT_OK once the view model
 * reports success, while Cancel only goes back without setting a result.
 */
package cn.zenrorel.business.customer

import android.app.Activity
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.databinding.ActCustomerInfoComplementBinding

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/customerV2/info/completion")
class CustomerInfoComplementAct : BaseAct<ActCustomerInfoComplementBinding, CustomerInfoComplementVM>() {
    override fun getViewModelClass(): Class<CustomerInfoComplementVM> = CustomerInfoComplementVM::class.java

    override fun getLayoutId(): Int = R.layout.act_customer_info_complement

    override fun initView() {
        intent?.run {
            // If the customerId extra is missing, the id stays at 0, and that 0 is still sent on
            // submit.
            val id = getLongExtra("customerId", 0)
            mViewModel.customerId = id
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            mViewModel.submit()
        }
    }

    override fun initObserver() {
        super.initObserver()

        mViewModel.submitSuccessEvent.observe(this, Observer {
            // The event starts as null, so only an explicit true closes the screen.
            if (it == true) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }
}
