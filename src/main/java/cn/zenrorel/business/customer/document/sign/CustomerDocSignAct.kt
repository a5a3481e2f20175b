/*
 * Shows a screen for choosing who handles signing a customer document, then hands submission to
 * CustomerDocSignVM. The view model's employeeJobs LiveData is the shared state. The edit screen
 * replaces that list as a whole, and the observer redraws only the selected jobs. Picking a member
 * for one row changes that job object in place and refreshes just that row. Submission first goes
 * through the customer-info completion screen when the launching intent asks for it. After that
 * screen returns, the user must submit again.
 */
package cn.zenrorel.business.customer.document.sign

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.common.CommonModule
import cn.zenrorel.business.customer.document.bean.CustomerDocSignEmployeeJob
import cn.zenrorel.business.customer.document.bean.EsignProviderItem
import cn.zenrorel.business.customer.document.sign.employee.CustomerDocSignEditEmployeeAct
import cn.zenrorel.business.databinding.ActCustomerDocSignBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.widget.LCDialog
import cn.zenrorel.lib.widget.field.SelectorField

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter

@Route(path = "/customerV2/doc/sign")
class CustomerDocSignAct : BaseAct<ActCustomerDocSignBinding, CustomerDocSignVM>() {

    /**
     * Starts from the needFillUpInfoForESignDoc extra. While true, submit opens the completion
     * screen instead of calling the view model. It is cleared only when that screen returns
     * RESULT_OK.
     */
    private var mIsNeedCompletionCustomerInfo = false

    override fun getViewModelClass() = CustomerDocSignVM::class.java

    override fun getLayoutId() = R.layout.act_customer_doc_sign

    override fun initView() {
        // A missing intent or extra leaves the id as 0.
        mViewModel.id = intent?.getLongExtra("id", 0) ?: 0
        mViewModel.officeId = intent?.getLongExtra("officeId", 0) ?: 0
        mIsNeedCompletionCustomerInfo = intent?.getBooleanExtra("needFillUpInfoForESignDoc", false)?:false

        findViewById<SelectorField>(R.id.sSignOrder).setOptions(CustomerDocSignVM.SIGN_ORDER)
        findViewById<TextView>(R.id.tvEditEmployee).setOnClickListener {
            jump2EditEmployee()
        }

        // Only the value cell of a row opens the member selector, not the whole row.
        mEmployeeAdapter.addChildClickViewIds(R.id.tvValue)
        mEmployeeAdapter.setOnItemChildClickListener { _, _, position ->
            val item = mEmployeeAdapter.getItem(position)
            jump2SelectEmployee(item)
        }
        findViewById<RecyclerView>(R.id.rvEmployee).apply {
            layoutManager = LinearLayoutManager(this@CustomerDocSignAct)
            adapter = mEmployeeAdapter
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            submit()
        }
    }

    override fun initObserver() {
        super.initObserver()
        // A null list is ignored, so the rows shown before stay on screen.
        mViewModel.employeeJobs.observe(this) {
            updateEmployeeView(it ?: return@observe)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, and results with no data, change nothing.
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                REQ_EMPLOYEE -> {
                    onEditEmployeeResult(CustomerDocSignEditEmployeeAct.obtainResult(
                        data ?: return
                    ))
                }
                REQ_COMPLETION_CUSTOMER_INFO -> {
                    onCompletionCustomerInfo()
                }
                else -> {
                    // Any other request code is the id of the job whose member was selected
                    val result = (data ?: return).getParcelableExtra<Parcelable>("selected")
                    if (result is EsignProviderItem){
                        onSelectEmployeeResult(requestCode, result)
                    }
                }
            }
        }
    }

    /**
     * 选择经办人
     */
    private fun jump2EditEmployee(){
        // Passes the current job list, or an empty list if none has loaded yet.
        startActivityForResult(CustomerDocSignEditEmployeeAct.createIntent(
            this, mViewModel.employeeJobs.value ?: emptyList()), REQ_EMPLOYEE)
    }

    /**
     * 选择经办人结果
     */
    private fun onEditEmployeeResult(result: List<CustomerDocSignEmployeeJob>){
        mViewModel.employeeJobs.value = result
    }

    /**
     * 选择成员
     */
    private fun jump2SelectEmployee(item: CustomerDocSignEmployeeJob){
        // Preselects the job's current member as a one-item list, or nothing when it has no
        // member.
        val list = if (item.employee != null) listOf(item.employee!!) else emptyList()
        CommonModule.Selector.start(
            this, item.employees ?: emptyList(), list, item.id)
    }

    /**
     * 处理选择成员结果
     */
    private fun onSelectEmployeeResult(reqCode: Int, employee: EsignProviderItem){
        // The employee is set on the object already held by the LiveData value without reassigning
        // the value, so the observer does not fire. The row is refreshed by hand instead; this
        // works because the filtered adapter list holds the same objects.
        mViewModel.employeeJobs.value?.firstOrNull { it.id == reqCode }?.employee = employee
        val index = mEmployeeAdapter.data.indexOfFirst { it.id == reqCode }
        mEmployeeAdapter.notifyItemChanged(index)
    }

    /**
     * 更新成员展示
     */
    private fun updateEmployeeView(data: List<CustomerDocSignEmployeeJob>){
        // Unselected jobs are dropped and the rest are ordered by index. For example, selected
        // jobs with index 2 and 0 show as the index 0 row, then the index 2 row.
        val list = data.filter { it.isSelected }.sortedBy { it.index }.toMutableList()
        mEmployeeAdapter.setNewInstance(list)
    }

    /**
     * 跳转补全客户资料
     */
    private fun jump2CompletionCustomerInfo(){
        // Sends the customerId extra from this screen's intent, or 0 if it is missing.
        ARouter.getInstance().build("/customerV2/info/completion")
            .withLong("customerId", intent?.getLongExtra("customerId", 0) ?: 0)
            .navigation(this, REQ_COMPLETION_CUSTOMER_INFO)
    }

    /**
     * 完善客户信息回调
     */
    private fun onCompletionCustomerInfo(){
        mIsNeedCompletionCustomerInfo = false
        // Submission is not retried on its own. The dialog asks the user to submit again, which
        // then reaches the view model because the flag is now false.
        LCDialog.create(this,"患者信息已更新，请重新提交").show()
    }

    /**
     * 提交
     */
    private fun submit(){
        if (mIsNeedCompletionCustomerInfo){
            jump2CompletionCustomerInfo()
            return
        }
        mViewModel.submit()
    }

    /**
     * 经办人
     */
    private val mEmployeeAdapter = EmployeeAdapter()

    /**
     * Binds each job's name and its member's providerName. The divider is hidden only on the last
     * row; for example, with 3 rows, positions 0 and 1 show it and position 2 does not.
     */
    private inner class EmployeeAdapter : BaseQuickAdapter<CustomerDocSignEmployeeJob, BaseViewHolder>
        (R.layout.item_customer_doc_sign_employee) {
        override fun convert(holder: BaseViewHolder, item: CustomerDocSignEmployeeJob) {
            holder.setText(R.id.tvLabel, item.name)
                .setText(R.id.tvValue, item.employee?.providerName)
                .setVisible(R.id.vDivider,
                    holder.layoutPosition != mEmployeeAdapter.data.size - 1)
        }
    }

    companion object {
        /**
         * Fixed request codes for the edit-handlers and customer-completion screens. Any other
         * code is routed to member selection.
         */
        private const val REQ_EMPLOYEE = 9527
        private const val REQ_COMPLETION_CUSTOMER_INFO = 9528
    }
}
