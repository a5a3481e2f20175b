/*
 * Provides the shared scan-and-check flow for activities that verify product unique codes.
 * preCheck screens a code locally and then hands it to the view model. The view model's
 * preCheckResult then drives either a success panel with product details or a failure panel with
 * the reason. Accepted results are appended to the shared verification manager, whose item count
 * feeds the bottom counter, and the bottom bar opens the result list activity. Subclasses supply
 * the layout binding and may override onPreCheckCompleted, which runs whenever a check ends
 * without a panel or a panel is closed.
 */
package cn.zenrorel.business.product.verification

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.product.bean.VerificationResultItem
import cn.zenrorel.lib.core.databinding.loadImage
import cn.zenrorel.lib.core.databinding.setViewVisible

import com.blankj.utilcode.util.ToastUtils

abstract class ProductUniqueCodeVerificationBaseAct<D : ViewDataBinding> :
    BaseAct<D, ProductUniqueCodeVerificationVM>() {
    companion object {
        /**
         * Counts above this get a trailing plus: 120 is shown as "120+", while 99 stays "99".
         */
        private const val COUNT_THRESHOLD = 99
    }

    // 物品校验结果+清单缓存
    private val verificationResultManager = ProductUniqueCodeVerificationManager.instance

    override fun getViewModelClass(): Class<ProductUniqueCodeVerificationVM> = ProductUniqueCodeVerificationVM::class.java

    // 校验结果计数View
    private lateinit var tvCount: TextView
    private lateinit var tvJump2Detail: TextView

    // 校验结果View
    private lateinit var vSuccess: View
    private lateinit var vFailure: View

    // 校验成功 - 物品信息View
    private lateinit var ivLogo: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvBrand: TextView
    private lateinit var tvSpec: TextView
    private lateinit var tvUniqueCode: TextView

    // 校验失败 - 失败View
    private lateinit var tvFailureReason: TextView

    /**
     * Every lateinit view is bound here, so initView must run before any observer or click handler
     * touches them.
     */
    override fun initView() {
        findViewById<View>(R.id.clBottomWrap).setOnClickListener {
            jump2ResultList()
        }

        tvCount = findViewById(R.id.tvCount)
        tvJump2Detail = findViewById(R.id.tvJump2Detail)

        vSuccess = findViewById(R.id.vSuccess)
        vFailure = findViewById(R.id.vFailure)

        ivLogo = findViewById(R.id.ivLogo)
        tvName = findViewById(R.id.tvName)
        tvBrand = findViewById(R.id.tvBrand)
        tvSpec = findViewById(R.id.tvSpec)
        tvUniqueCode = findViewById(R.id.tvUniqueCode)

        tvFailureReason = findViewById(R.id.tvFailureReason)

        // 成功取消
        findViewById<View>(R.id.tvSuccessCancel).setOnClickListener {
            dismissSuccessView()
        }

        // 失败取消
        findViewById<View>(R.id.tvFailureCancel).setOnClickListener {
            dismissFailureView()
        }

        // 添加&下一件
        findViewById<View>(R.id.tvNextUniqueCode).setOnClickListener {
            // Appends whatever result preCheckResult currently holds, then closes the panel, which
            // also fires onPreCheckCompleted.
            verificationResultManager.append(mViewModel.preCheckResult.value)

            dismissSuccessView()
        }

        // 添加&提交
        findViewById<View>(R.id.tvSubmitUniqueCode).setOnClickListener {
            // The item is appended before the list activity is started, and the success panel is
            // closed afterwards.
            verificationResultManager.append(mViewModel.preCheckResult.value)

            jump2ResultList()

            dismissSuccessView()
        }
    }

    override fun initObserver() {
        super.initObserver()

        // 校验结果Observer
        mViewModel.preCheckResult.observe(this, Observer {
            // A null result runs only the completion hook, and no panel appears.
            if (it == null) {
                onPreCheckCompleted()
                return@Observer
            }

            onPreCheckResult(it)
        })

        // 校验结果计数Observer
        verificationResultManager.curVerificationItemsSize.observe(this, Observer {
            // A null size counts as 0. That hides the counter and sets the empty-state label
            // instead of the details label.
            val size = it ?: 0
            tvCount.setViewVisible(size > 0)
            tvCount.text = if (size <= COUNT_THRESHOLD) "$size" else "$size+"
            tvJump2Detail.text = if (size == 0) "暂无数据" else "查看详情"
        })
    }

    /**
     * Empty by default. It is called for an invalid or duplicate code, for a null result, and
     * whenever either result panel is dismissed.
     */
    open fun onPreCheckCompleted() { }

    /**
     * 校验物品使用结果
     */
    fun preCheck(code: String?) {
        // 是否为有效的唯一码
        if (!mViewModel.isValidCode(code)) {
            onPreCheckCompleted()
            ToastUtils.showShort("请输入正确的唯一码")
            return
        }

        // 是否已扫描过
        if (!mViewModel.isUnCheckedCode(code!!)) {
            onPreCheckCompleted()
            ToastUtils.showShort("相同唯一码已保存在耗材清单中，请先进行确认使用")
            return
        }

        mViewModel.preCheck(code)
    }

    private fun onPreCheckResult(product: VerificationResultItem) {
        // Only an explicit true counts as success; false or null shows the failure panel with the
        // item's reason.
        if (product.useResult == true) {
            showSuccessView(product)
        } else {
            showFailureView(product.reason)
        }
    }

    /**
     * 成功 View
     */
    private fun showSuccessView(product: VerificationResultItem) {
        // logo
        ivLogo.loadImage(product.imgUrl, placeholder = R.drawable.ic_order_default)

        // 品名
        tvName.text = product.name

        // 品牌
        tvBrand.text = "品牌：" + product.producer

        // 规格
        tvSpec.text = "规格：" + product.specification + "(" + product.unit + ")"

        // 唯一码
        tvUniqueCode.text = "唯一码：" + product.unicode

        vSuccess.setViewVisible(true)
    }

    /**
     * 去除成功 View
     */
    private fun dismissSuccessView() {
        onPreCheckCompleted()

        vSuccess.setViewVisible(false)
    }

    /**
     * 失败 View
     */
    private fun showFailureView(reason: String?) {
        // A null reason leaves the text empty.
        tvFailureReason.text = reason

        vFailure.setViewVisible(true)
    }

    /**
     * 去除失败 View
     */
    private fun dismissFailureView() {
        onPreCheckCompleted()

        vFailure.setViewVisible(false)
    }

    /**
     * 跳转到列表
     */
    private fun jump2ResultList() {
        // Opens the list screen on top of this one, which stays in the back stack.
        startActivity(Intent(this, ProductUniqueCodeVerificationListAct::class.java))
    }
}
