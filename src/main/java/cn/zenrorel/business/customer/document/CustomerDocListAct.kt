/*
 * Lists one patient's electronic case documents and lets the user narrow them by visit-date range,
 * sign state and template. Patient and office ids from the launching intent seed the view model's
 * query in initView. Once filter options arrive, initFilter builds three drop-down pops whose
 * changes call the view model's search overloads. Tapping a row opens the detail screen for a
 * result, and an OK result or a new intent triggers refresh.
 */
package cn.zenrorel.business.customer.document

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseListAct
import cn.zenrorel.business.component.filter.DateRangeFilterPop
import cn.zenrorel.business.component.filter.OnFilterChangeListener
import cn.zenrorel.business.component.filter.SelectorFilterPop
import cn.zenrorel.business.customer.document.bean.CustomerDoc
import cn.zenrorel.business.databinding.ActCustomerDocListBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.widget.Option
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import java.util.Date

/**
 * 电子病例列表界面
 */
@Route(path = "/customerV2/doc/list")
class CustomerDocListAct : BaseListAct<ActCustomerDocListBinding, CustomerDocListVM, CustomerDoc>() {
    companion object {
        /**
         * Request code for the detail screen. onActivityResult does not compare it, so any OK
         * result refreshes the list.
         */
        private const val REQ_DETAIL = 9527
    }

    override fun getViewModelClass() = CustomerDocListVM::class.java

    override fun getLayoutId() = R.layout.act_customer_doc_list

    override fun getItemLayoutId() = R.layout.item_customer_doc

    override fun initView() {
        super.initView()
        intent?.let {
            // A missing extra yields 0, which is written into the query unchanged.
            val id = it.getLongExtra("id", 0)
            mViewModel.queryParam.patientId = id
        }
        intent?.let {
            // The same office id is set on both the list query and the filter-options request, so
            // both are scoped by the same value.
            val officeId = it.getLongExtra("officeId", 0)
            mViewModel.queryParam.officeId = officeId
            mViewModel.getFilterOptionsParam.officeId = officeId
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            val customerDoc = mAdapter.getItem(position)
            jump2Detail(customerDoc)
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Each non-null emission rebuilds all three pops and rebinds the header click listeners.
        mViewModel.filterOptions.observe(this, {
            it ?: return@observe
            initFilter(it.docStateOptions, it.docTemplateOptions)
        })
    }

    override fun convertItem(holder: BaseViewHolder, item: CustomerDoc) {
        holder.setText(R.id.tvDate, "就诊时间：${item.startTime}")
            .setText(R.id.tvTemplateType, item.subCategory)
            .setText(R.id.tvDocName, item.name)
            .setText(R.id.tvCreator, item.recordCreatedUserName)

        val tvStateTextView = holder.getView<TextView>(R.id.tvStateText)
        val tvStateLabel = holder.getView<TextView>(R.id.tvStateLabel)
        // Sign-state text and label styling are delegated to Util, which receives the whole item.
        Util.handleDocSignStateView(tvStateTextView, tvStateLabel, item)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads with the query already set; the new intent's extras are not read again.
        mViewModel.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 重新加载
            mViewModel.refresh()
        }
    }

    private lateinit var mDateRangeFilterPop: DateRangeFilterPop
    private lateinit var mStatusFilterPop: SelectorFilterPop<Int?>
    private lateinit var mTemplateFilterPop: SelectorFilterPop<String>

    /**
     * Called only from the filterOptions observer, so the lateinit pops are assigned before the
     * click listeners that show them exist. A null option list becomes an empty selector.
     */
    private fun initFilter(status: List<Option<Int?>>?, template: List<Option<String>>?) {
        mDateRangeFilterPop = DateRangeFilterPop(this).apply {
            initial("就诊时间", "查看文档记录")
            setOnDismissListener {
                // On dismiss, the arrow is forced down and the text stays blue only if a date
                // range remains selected.
                findViewById<TextView>(R.id.tvFilterDate).updateFilterView(isFilterSelected(), true)
            }
            setOnFilterChangeListener(object : OnFilterChangeListener<List<Date?>> {
                override fun onFilterChange(value: List<Date?>?) {
                    // A null or empty range clears the date filter; otherwise index 0 is the start
                    // and index 1 is the end.
                    if (value == null || value.isEmpty()) {
                        mViewModel.search(null, null)
                    } else {
                        mViewModel.search(value[0], value[1])
                    }
                }
            })
        }

        mStatusFilterPop = SelectorFilterPop<Int?>(this).apply {
            initial(status.orEmpty())
            setOnDismissListener {
                findViewById<TextView>(R.id.tvFilterStatus).updateFilterView(isFilterSelected(), true)
            }
            setOnFilterChangeListener(object : OnFilterChangeListener<Option<Int?>> {
                override fun onFilterChange(value: Option<Int?>?) {
                    // A cleared selection passes null, and so does an option whose value is null.
                    mViewModel.search(value?.value)
                }
            })
        }

        mTemplateFilterPop = SelectorFilterPop<String>(this).apply {
            initial(template.orEmpty())
            setOnDismissListener {
                findViewById<TextView>(R.id.tvFilterTemplate).updateFilterView(isFilterSelected(), true)
            }
            setOnFilterChangeListener(object : OnFilterChangeListener<Option<String>> {
                override fun onFilterChange(value: Option<String>?) {
                    // The template option's string value, or null when cleared, goes to search.
                    mViewModel.search(value?.value)
                }
            })
        }

        findViewById<TextView>(R.id.tvFilterDate).setOnClickListener {
            // Opening a pop hides the keyboard and paints its header as selected, with blue text
            // and an up arrow, before anchoring the pop below vLine.
            KeyboardUtils.hideSoftInput(this)
            findViewById<TextView>(R.id.tvFilterDate).updateFilterView()
            mDateRangeFilterPop.showAsDropDown(findViewById(R.id.vLine))
        }
        findViewById<TextView>(R.id.tvFilterStatus).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            findViewById<TextView>(R.id.tvFilterStatus).updateFilterView()
            mStatusFilterPop.showAsDropDown(findViewById(R.id.vLine))
        }
        findViewById<TextView>(R.id.tvFilterTemplate).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            findViewById<TextView>(R.id.tvFilterTemplate).updateFilterView()
            mTemplateFilterPop.showAsDropDown(findViewById(R.id.vLine))
        }
    }

    /**
     * The defaults give blue text and an up arrow. For example, (false, true) gives title-coloured
     * text and a black down arrow. The arrow points up only when isSelected is true and
     * isArrowForceUnSelected is false.
     */
    private fun TextView.updateFilterView(isSelected: Boolean = true, isArrowForceUnSelected: Boolean = false) {
        val context = this@CustomerDocListAct
        setTextColor(ContextCompat.getColor(context, if (isSelected) R.color.main_blue else R.color.text_title))
        val drawableEnd = ContextCompat.getDrawable(context, if (isArrowForceUnSelected.not() && isSelected) R.drawable.ic_arrow_up_blue else R.drawable.ic_arrow_down_black_333)
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEnd, null)
    }


    // 跳转到详情
    private fun jump2Detail(doc: CustomerDoc) {
        // Passes the document and office ids, the status name, and this screen's own
        // needFillUpInfoForESignDoc extra (false if absent). The request code routes the result
        // back to onActivityResult.
        ARouter.getInstance().build("/customerV2/doc/detail")
            .withLong("id", doc.id)
            .withLong("officeId", doc.officeId)
            .withBoolean(
                "needFillUpInfoForESignDoc",
                intent?.getBooleanExtra("needFillUpInfoForESignDoc", false) ?: false
            )
            .withString("status",doc.esignStateName)
            .navigation(this, REQ_DETAIL)
    }

}
