/*
 * Shows a paged list of cabinet history records with a keyword search box and two drop-down
 * filters, one for a date range and one for an operation type. Each keyword or filter change goes
 * to one of HistoryVM's search overloads, which updates the shared query and reloads the list.
 * While a filter pop-up is open, its title turns blue with an up arrow. When the pop-up is
 * dismissed, the text stays blue only if a value is selected, and the arrow is forced back down.
 * Rows are bound in convertItem, where the action text picks the status dot and colour.
 */
package cn.zenrorel.business.cabinet.history

import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseListAct
import cn.zenrorel.business.cabinet.bean.DetailItem
import cn.zenrorel.business.component.SearchView
import cn.zenrorel.business.component.filter.DateRangeFilterPop
import cn.zenrorel.business.component.filter.OnFilterChangeListener
import cn.zenrorel.business.component.filter.SelectorFilterPop
import cn.zenrorel.business.databinding.ActCabinetHistoryQueryBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.widget.Option

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.KeyboardUtils

import java.util.Date

@Route(path = "/cabinet/history/query")
class HistoryAct: BaseListAct<ActCabinetHistoryQueryBinding, HistoryVM, DetailItem>(),
    SearchView.OnKeywordChangeListener {

    /**
     * Both pop-ups are assigned in initFilter, which initView calls, so the click listeners that
     * read them only run after assignment.
     */
    private lateinit var mDateRangeFilterPop: DateRangeFilterPop

    private lateinit var mTypeFilterPop: SelectorFilterPop<Int>


    override fun getViewModelClass(): Class<HistoryVM> {
        return HistoryVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_cabinet_history_query
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_cabinet_history
    }

    override fun initView() {
        super.initView()

        // If the divider drawable cannot be loaded, the decoration keeps its default drawable
        // instead of failing.
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.shape_divider_10)?.let {
            decoration.setDrawable(it)
        }
        recyclerView.addItemDecoration(decoration)

        findViewById<SearchView>(R.id.searchView)
            .setOnKeywordChangeListener(this)

        initFilter()
    }

    private fun initFilter() {
        val dateRangePop = DateRangeFilterPop(this).apply {
            initial("操作时间", "查看明细")

            // On dismiss, the title colour follows whether a date range is chosen, and the arrow
            // is forced back to its down state.
            setOnDismissListener {
                val tvFilterDate = findViewById<TextView>(R.id.tvFilterDate)
                updateFilterView(tvFilterDate, isFilterSelected(), true)
            }

            setOnFilterChangeListener(object : OnFilterChangeListener<List<Date?>> {
                override fun onFilterChange(value: List<Date?>?) {
                    // A null or empty list clears both dates. Otherwise the first entry is the
                    // start date and the second is the end date.
                    if (value.isNullOrEmpty()) {
                        mViewModel.search(null, null)
                    } else {
                        mViewModel.search(value[0], value[1])
                    }
                }
            })
        }
        mDateRangeFilterPop = dateRangePop

        val typePop = SelectorFilterPop<Int>(this).apply {
            val options = listOf(
                Option("全部", 0),
                Option("入库", 1),
                Option("出库", 2)
            )
            initial(options)
            setOnDismissListener {
                val tvFilterType = findViewById<TextView>(R.id.tvFilterType)
                updateFilterView(tvFilterType, isFilterSelected(), true)
            }

            setOnFilterChangeListener(object : OnFilterChangeListener<Option<Int>> {
                override fun onFilterChange(value: Option<Int>?) {
                    // A null option falls back to 0, the same value as the "全部" entry.
                    val type = value?.value ?: 0
                    mViewModel.search(type)
                }
            })
        }
        mTypeFilterPop = typePop

        // Both titles anchor their pop-ups to vLine2, so they drop down at the same position.
        findViewById<TextView>(R.id.tvFilterDate).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            updateFilterView(findViewById(R.id.tvFilterDate))
            mDateRangeFilterPop.showAsDropDown(findViewById(R.id.vLine2))
        }

        findViewById<TextView>(R.id.tvFilterType).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            updateFilterView(findViewById(R.id.tvFilterType))
            mTypeFilterPop.showAsDropDown(findViewById(R.id.vLine2))
        }
    }


    /**
     * Opening a pop-up uses the defaults: blue text and an up arrow. On dismiss with nothing
     * selected, the call passes (view, false, true), giving title-colour text and a down arrow.
     */
    fun updateFilterView(view: TextView, isSelected: Boolean = true, isArrowForceUnSelected: Boolean = false) {
        view.setTextColor(getFilterTitleTextColor(isSelected))
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, getFilterTitleArrow(if (isArrowForceUnSelected) false else isSelected), null)
    }

    private fun getFilterTitleTextColor(isSelected: Boolean): Int {
        return if (isSelected) {
            ContextCompat.getColor(this, R.color.main_blue)
        } else {
            ContextCompat.getColor(this, R.color.text_title)
        }
    }

    private fun getFilterTitleArrow(isSelected: Boolean): Drawable? {
        return if (isSelected) {
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_up_blue)
        } else {
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_down_black_333)
        }
    }

    override fun onKeywordChange(v: SearchView, keyword: String?) {
        mViewModel.search(keyword)
    }

    override fun convertItem(holder: BaseViewHolder, item: DetailItem) {
        val imgId: Int
        val txtColorId: Int
        // The "入库" check runs first, so text containing both labels gets blue. Only text with "出库"
        // and no "入库" gets the red dot and colour, and any other text falls back to blue.
        if (item.actionStr.contains("入库")) {
            imgId = R.drawable.ic_point_blue_4
            txtColorId = R.color.main_blue
        } else if (item.actionStr.contains("出库")) {
            imgId = R.drawable.ic_point_red_4
            txtColorId = R.color.text_red
        } else {
            imgId = R.drawable.ic_point_blue_4
            txtColorId = R.color.main_blue
        }

        holder.loadImage(R.id.ivLogo, item.imgUrl)
            .setText(R.id.tvName, item.name)
            .setText(R.id.tvSpec, """规格：${item.specification}""")
            .setText(R.id.tvOperator, """操作人：${item.senderOrReceiver ?: ""}""")
            .setText(R.id.tvTime, """操作时间：${item.recordCreatedTime}""")
            .setImageResource(R.id.ivStatusPoint, imgId)
            .setText(R.id.tvStatus, item.actionStr)
            .setTextColorRes(R.id.tvStatus, txtColorId)

    }

}
