/*
 * Keeps the settings page of the product edit form consistent with its view model. Observers on
 * the in-batch, batch-number, expiry and critical flags recompute the valuation type options and
 * whether the unique-code generation mode shows. Observers on the valuation type, the system
 * setting and the generation mode derive a hint text, the mode options and whether the
 * reusable-count field is visible. initView attaches a validation scheme to the form view, and
 * initObserver binds these LiveData to the fragment's lifecycle.
 */
package cn.zenrorel.business.product.edit

import androidx.lifecycle.Observer

import cn.zenrorel.business.R
import cn.zenrorel.business.databinding.FragmentProductSettingEditBinding
import cn.zenrorel.business.product.Const
import cn.zenrorel.business.util.Utils
import cn.zenrorel.lib.widget.field.SelectorField
import cn.zenrorel.lib.widget.form.FormView
import cn.zenrorel.lib.widget.form.validate.IntScheme
import cn.zenrorel.lib.widget.form.validate.StringScheme
import cn.zenrorel.lib.widget.form.validate.ValidateSchemeFactory

class ProductSettingEditFragment : ProductEditBaseFragment<FragmentProductSettingEditBinding>() {

    override fun getPageKey(): String {
        return "setting"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_setting_edit
    }

    override fun initView() {
        super.initView()

        // 表单校验
        view!!.findViewById<FormView>(R.id.formView).validationScheme = (
            ValidateSchemeFactory.form().shape(
                "valuationType" to IntScheme().required("请选择计价方式"),
                "reusableCount" to StringScheme().required("请输入最大使用次数")
            )
        )
    }

    override fun initObserver() {
        super.initObserver()

        // The three enable flags share this observer. A null value is skipped; any other value
        // re-runs both recomputations, and those read every flag from the view model, not only the
        // emitted one.
        val enableObserver = Observer<Boolean?> {
            if (it == null) {
                return@Observer
            }

            updateValuationTypeOptions()

            // 唯一码生成方式是否可见
            updateUnicodeGenerateModeVisible()
        }

        // 是否为关键物品
        mViewModel.isCritical.observe(this, Observer { isCritical ->
            updateUnicodeGenerateModeVisible()
        })

        mViewModel.isInBatchEnabled
            .observe(this, enableObserver)

        // 是否启用批号
        mViewModel.isBatchNoEnabled
            .observe(this, enableObserver)

        // 是否启用有效期
        mViewModel.isExpiredDateEnabled
            .observe(this, enableObserver)

        // 计价方式
        mViewModel.valuationType.observe(this, Observer {
            // Codes 0 and 1 each map to their own explanation. Any other value, including null,
            // clears the hint.
            val hint = when (it) {
                0 -> {
                    "当每次入库单价与结存单价不同时就需要重新计算一次加权平均价，并据此计算下次入库前的存货成本和出库成本"
                }

                1 -> {
                    "按照入库时所确定的单位成本作为计算各批的发出存货和期末存货成本的方法。只有开启了批号管理或有效期管理的物品才能使用该计价方式。批内按照移动加权平均法进行计价"
                }

                else -> ""
            }

            mViewModel.valuationTypeHint.value = hint
        })

        // 系统设置
        mViewModel.productSystemSetting
            .observe(this, Observer {
                // A missing setting or an empty mode list is skipped, so the selector keeps its
                // previous options.
                if (it == null || it.productUnicodeGenerateModes.isNullOrEmpty()) {
                    return@Observer
                }

                view!!.findViewById<SelectorField>(R.id.sUnicodeGenerateMode)
                    .setOptions(
                        Utils.genOptions(it.productUnicodeGenerateModes)
                    )
            })

        // 唯一码生成方式变更
        mViewModel.unicodeGenerateMode.observe(this, Observer {
            // Only modes "1" and "2" show the reusable-count field; any other value or null hides
            // it.
            mViewModel.isReusableVisible.value = when (it) {
                "1" -> true
                "2" -> true
                else -> false
            }
        })
    }

    private fun updateValuationTypeOptions() {
        val isInBatchEnabled = mViewModel.isInBatchEnabled.value ?: false
        val isBatchNoEnabled = mViewModel.isBatchNoEnabled.value ?: false
        val isExpiredDateEnabled = mViewModel.isExpiredDateEnabled.value ?: false
        val valuationType = mViewModel.valuationType.value

        // This is true only when in-batch is off and batch number or expiry is on. For example,
        // in-batch false with batch number true gives true, while in-batch true gives false
        // whatever the other flags are.
        val isPurchaseOnlyDisabled = !isInBatchEnabled && (isBatchNoEnabled || isExpiredDateEnabled)

        // 重置计价方式
        if (valuationType == null || (!isPurchaseOnlyDisabled && valuationType == 0)) {
            mViewModel.valuationType.value = 1
        }

        view!!.findViewById<SelectorField>(R.id.vValuationType)
            .setOptions(
                Const.getValuationTypeOptions(isPurchaseOnlyDisabled)
            )
    }

    /**
     * 唯一码生成方式是否可见
     */
    private fun updateUnicodeGenerateModeVisible() {
        val isEnableUnicodeManagementService =
            mViewModel.isEnableUnicodeManagementService.value ?: false

        val isCritical = mViewModel.isCritical.value ?: false

        val isBatchNoEnabled = mViewModel.isBatchNoEnabled.value ?: false
        val isExpiredDateEnabled = mViewModel.isExpiredDateEnabled.value ?: false

        // The field is shown only when all four are true, and a null in any of them counts as
        // false.
        mViewModel.unicodeGenerateModeVisible.value =
            isEnableUnicodeManagementService && isCritical && isBatchNoEnabled && isExpiredDateEnabled
    }
}
