/*
 * Lets the user choose who signs a customer document and in what order, then opens the document
 * preview with those choices. initData calls getSignConfig, which loads the office's signature
 * setup and fills employeeJobs with one entry per job. The click handlers flip the patient and
 * family flags. submit runs validateParam and only then doSubmit. officeId and id should be set
 * before initData and submit, since the request and the navigation read them.
 */
package cn.zenrorel.business.customer.document.sign

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.base.CommonOfficeIdParam
import cn.zenrorel.business.customer.document.api.DocumentApi
import cn.zenrorel.business.customer.document.bean.CustomerDocSignEmployeeJob
import cn.zenrorel.business.customer.document.bean.EsignKeyword
import cn.zenrorel.lib.widget.Option
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils

class CustomerDocSignVM(application: Application): BaseVM(application) {

    companion object {
        /**
         * The option values 0 and 1 are what signOrderLv holds, and doSubmit passes that value as
         * "role".
         */
        val SIGN_ORDER = listOf(Option("员工--患者", 0), Option("患者--员工", 1))
    }

    val patientSignSelectedLv: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().apply { value = true } }
    val patientFamilySignSelectedLv: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().apply { value = false } }
    val signOrderLv: MutableLiveData<Int> by lazy { MutableLiveData<Int>().apply { value = 0 } }
    val employeeJobs: MutableLiveData<List<CustomerDocSignEmployeeJob>> by lazy { MutableLiveData<List<CustomerDocSignEmployeeJob>>().apply { value = null } }

    private val api by lazy { DocumentApi.create(application) }

    //获取电子签名配置
    private fun getSignConfig() {
        launchUI {
            val response = request { api.getEnableEsignProvider(CommonOfficeIdParam(officeId)) }
            val data = response?.data
            if (data != null) {
               // Groups the returned items by job; a job with no items gets a null list.
               val listOfMap = data.items?.groupBy {it.job } ?: mapOf()
                   val jobs = data.jobs?.mapIndexed { index, job ->
                       val value = listOfMap[job]
                       // An employee is preset only when the job has exactly one candidate; with
                       // two candidates it stays null, and validateParam blocks submit if that job
                       // is selected.
                       val item = if (value != null && value.size == 1) value[0] else null
                       // Indexes start at 10010 and follow the config's job order, which doSubmit
                       // later sorts by.
                       CustomerDocSignEmployeeJob(10010 + index, job, employee = item, employees = value)
                   } ?: arrayListOf()
                   // Only the first enabled job starts out selected.
                   jobs.firstOrNull { it.isEnable() }?.let { it.isSelected = true }
                   employeeJobs.value = jobs
            }
        }
    }

    override fun initData() {
        getSignConfig()
    }

    fun submit() {
        val result = validateParam()
        if(result) {
            doSubmit()
        }
    }

    private fun validateParam(): Boolean {
        val selectedList = employeeJobs.value
        // If the list is still null (config not loaded), the employee checks are skipped; an empty
        // list fails the check below.
        if(selectedList != null) {
            if (!selectedList.any { it.isSelected }) {
                ToastUtils.showShort("请至少选择一位签名员工")
                return false
            }
        }
        selectedList?.firstOrNull { it.isSelected && it.employee == null}?.let {
            ToastUtils.showShort("请选择${it.name}（岗位），或取消选择${it.name}签名")
            return false
        }

        val isPatientSelected = patientSignSelectedLv.value ?: false
        val isPatientFamilySelected = patientFamilySignSelectedLv.value ?: false
        if(!isPatientSelected && !isPatientFamilySelected) {
            ToastUtils.showShort("请至少选择一个患者签名或患者家属签名")
            return false
        }

        return true
    }

    private fun doSubmit() {
        val order = signOrderLv.value ?: 0
        val keywords: ArrayList<EsignKeyword> = ArrayList()
        // The keyword order is selected jobs by index, then patient, then patient family.
        employeeJobs.value?.filter { it.isSelected }?.sortedBy { it.index }?.forEach {
            keywords.add(EsignKeyword("${it.name}签名", it.employee?.providerId))
        }
        if(patientSignSelectedLv.value == true) {
            keywords.add(EsignKeyword("患者签名"))
        }

        if(patientFamilySignSelectedLv.value == true) {
            keywords.add(EsignKeyword("患者家属签名"))
        }

        ARouter.getInstance().build("/customerV2/doc/preview")
                .withBoolean("editable", true)
                .withLong("id", id)
                .withInt("role", order)
                .withParcelableArrayList("keywords", keywords)
                .navigation()
    }

    //是否需要患者签名点击
    fun onPatientSignClick() {
        // A null value counts as false, so the first click sets true.
        patientSignSelectedLv.value = !(patientSignSelectedLv.value ?: false)
    }

    //是否需要患者家属签名点击
    fun onPatientFamilySignClick() {
        patientFamilySignSelectedLv.value = !(patientFamilySignSelectedLv.value ?: false)
    }

    /**
     * Sent in the config request; stays 0 unless the caller sets it.
     */
    var officeId: Long = 0L
    var id: Long = 0L
}
