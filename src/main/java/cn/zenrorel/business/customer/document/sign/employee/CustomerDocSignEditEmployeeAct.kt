/*
 * Lets the user pick which employee jobs sign a document and set their order. Jobs arrive in the
 * "data" extra and fill a three-column grid, while the selected ones, sorted by index, fill a
 * draggable list below. Tapping an enabled job toggles it in both, and the last selected job
 * cannot be removed. On back, each job's index is set from its place in the order list and the
 * full list returns in the "data" extra.
 */
package cn.zenrorel.business.customer.document.sign.employee

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.base.EmptyVM
import cn.zenrorel.business.customer.document.bean.CustomerDocSignEmployeeJob
import cn.zenrorel.business.databinding.ActCustomerDocSignEditEmployeeBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils

/**
 * <p>
 * 描述：签名员工岗位设置，支持选择岗位，调整岗位顺序
 */
@Route(path = "/customerV2/doc/sign/employee")
class CustomerDocSignEditEmployeeAct : BaseAct<ActCustomerDocSignEditEmployeeBinding, EmptyVM>() {

    /**
     * Holds every job passed in; the order adapter is filled with these same job objects, so
     * selection flags set here are seen there too.
     */
    private val mJobAdapter = EmployeeJobAdapter()
    /**
     * Holds only the selected jobs, and its current item order after any drags is the signing
     * order.
     */
    private val mJobOrderAdapter = EmployeeJobOrderAdapter()

    override fun getViewModelClass(): Class<EmptyVM> = EmptyVM::class.java

    override fun getLayoutId(): Int = R.layout.act_customer_doc_sign_edit_employee

    override fun initView() {
        // Order matters, because initJobOrderView reads the jobs that initJobView has just loaded
        // into mJobAdapter.
        initJobView()
        initJobOrderView()
    }

    override fun onBackPressed() {
        // Jobs are matched to the order list by name, so a job takes the position of the first
        // entry with its name, or -1 when unselected; e.g. order list [B, A] over jobs [A, B, C]
        // gives A=1, B=0, C=-1.
        mJobAdapter.data.forEach {
            var index = -1
            for ((index2, job2) in mJobOrderAdapter.data.withIndex()) {
                if (it.name == job2.name) {
                    index = index2
                    break
                }
            }
            it.index = index
        }
        val intent = Intent()
        intent.putParcelableArrayListExtra("data", ArrayList(mJobAdapter.data))
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }


    private fun initJobView() {
        mJobAdapter.setOnItemClickListener { _, _, position ->
            val data = mJobAdapter.getItem(position)
            onJobItemClick(data, position)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rvJob)
        val layoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mJobAdapter
        mJobAdapter.setNewInstance(intent?.getParcelableArrayListExtra("data"))
    }

    private fun initJobOrderView() {
        // Drag reordering changes this adapter's data, which onBackPressed reads as the final
        // order.
        mJobOrderAdapter.draggableModule.isDragEnabled = true
        mJobOrderAdapter.animationEnable = false
        val recyclerView = findViewById<RecyclerView>(R.id.rvJobOrder)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.shape_divide_vertical_f2)?.let {
            divider.setDrawable(it)
        }
        recyclerView.addItemDecoration(divider)

        recyclerView.adapter = mJobOrderAdapter

        val data = mJobAdapter.data.filter { it.isSelected }.sortedBy { it.index }.toMutableList()
        mJobOrderAdapter.setNewInstance(data)
    }

    private fun onJobItemClick(item: CustomerDocSignEmployeeJob, position: Int) {
        if (!item.isEnable()) return
        if (item.isSelected) {
            // Deselecting is refused when it would leave the order list empty.
            if (getCurSelectedJobs().size == 1) {
                ToastUtils.showShort("请至少选择一位签名员工")
                return
            }
            onJobUnselected(item)
        } else {
            onJobSelected(item)
        }
        // The flag flips only after the order list is updated, and the redraw lets
        // EmployeeJobAdapter recolour the cell for its new state.
        item.isSelected = !item.isSelected
        mJobAdapter.notifyItemChanged(position)
    }

    private fun onJobSelected(job: CustomerDocSignEmployeeJob) {
        if (!getCurSelectedJobs().contains(job)) {
            mJobOrderAdapter.addData(job)
        }
    }

    private fun onJobUnselected(job: CustomerDocSignEmployeeJob) {
        if (getCurSelectedJobs().contains(job)) {
            mJobOrderAdapter.remove(job)
        }
    }

    /**
     * Selection count and membership are read from the order list, not from the isSelected flags.
     */
    private fun getCurSelectedJobs(): List<CustomerDocSignEmployeeJob> {
        return mJobOrderAdapter.data
    }

    companion object {

        fun createIntent(context: Context, jobs: List<CustomerDocSignEmployeeJob>): Intent {
            val intent = Intent(context, CustomerDocSignEditEmployeeAct::class.java)
            intent.putParcelableArrayListExtra("data", ArrayList(jobs))
            return intent
        }

        fun obtainResult(data: Intent): List<CustomerDocSignEmployeeJob> {
            return data.getParcelableArrayListExtra("data")!!
        }
    }

}
