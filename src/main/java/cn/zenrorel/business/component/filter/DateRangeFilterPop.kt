/*
 * Shows a full-screen popup with a calendar where the user picks a start and end date, shows the
 * range in a summary label, and reports it to the filter listener. The calendar callbacks write
 * mStartDate and mEndDate and call updateTime to redraw the label and search button. The search
 * button fills in a missing end date before notifying. reset clears the calendar and both dates,
 * redraws, then notifies. initial can only run after construction, because the views are bound in
 * init.
 */
package cn.zenrorel.business.component.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.zenrorel.business.R
import cn.zenrorel.core.widget.calendar.CalendarView

import java.text.SimpleDateFormat
import java.util.Date

/**
 * @desc   : 时间过滤范围
 */
class DateRangeFilterPop(context: Context) : FilterPopupWindow<List<Date?>>(context) {


    private lateinit var tvLabel: TextView
    private lateinit var tvValue: TextView
    private lateinit var calendarView: CalendarView
    private lateinit var tvSearch: TextView

    /**
     * Four-digit year, two-digit month and two-digit day, joined by dots.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd")

    private var mStartDate: Date? = null
    private var mEndDate: Date? = null
    /**
     * Search button text shown once any date is chosen; replaced by initial.
     */
    private var mSearchPlaceholder: String = DEFAULT_PLACEHOLDER

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_filter_date_range_pop, null)
        calendarView = view.findViewById(R.id.calendarView)
        tvLabel = view.findViewById(R.id.tvLabel)
        tvValue = view.findViewById(R.id.tvValue)
        tvSearch = view.findViewById(R.id.tvSearch)
        view.findViewById<View>(R.id.tvReset).setOnClickListener { reset() }//重置
        view.findViewById<View>(R.id.vMask).setOnClickListener { dismiss() }//关闭
        tvSearch.setOnClickListener {//搜索
            // A start date alone counts as a single day, so the listener receives the list [start,
            // start].
            if (mEndDate == null) mEndDate = mStartDate
            notifyFilterChanged()
        }
        setCalendarView()
        setPopupWindow(view)
    }

    private fun setCalendarView() {
        calendarView.setSTimeSelListener(object : CalendarView.CalendarSTimeSelListener {
            override fun onSTimeSelect(date: Date?) {
                mStartDate = date
                updateTime()
            }
        })

        calendarView.setETimeSelListener(object : CalendarView.CalendatEtimSelListener {
            override fun onETimeSelect(date: Date?) {
                mEndDate = date
                updateTime()
            }
        })

        calendarView.setSETimeSelectListener(object : CalendarView.CalendarSETimeSelListener {
            override fun onSETimeSelect(stime: Date?, etime: Date?) {
                mStartDate = stime
                mEndDate = etime
                updateTime()
            }
        })
    }

    /**
     * 日期改变时更新内容
     */
    private fun updateTime() {
        // With no dates the button turns gray and both views show the default prompt, overwriting
        // the placeholder given to initial.
        if (mStartDate == null && mEndDate == null) {
            tvSearch.setBackgroundResource(R.drawable.bg_solid_gray_d8_radius_4)
            tvSearch.text = DEFAULT_PLACEHOLDER
            tvValue.text = DEFAULT_PLACEHOLDER

            tvValue.setTextColor(ContextCompat.getColor(context, R.color.text_subTitle))
            return
        }
        // With only a start date, trailing spaces keep room where the end date will appear.
        tvValue.text = if (mEndDate == null) formatDate(mStartDate) + " ~           "
        else formatDate(mStartDate) + " ~ " + formatDate(mEndDate)
        tvValue.setTextColor(ContextCompat.getColor(context, R.color.text_title))
        tvSearch.setBackgroundResource(R.drawable.bg_gradient_primary_radius_4)
        tvSearch.text = mSearchPlaceholder
        tvSearch.isClickable = true
    }

    private fun formatDate(date: Date?): String {
        if (date == null) return ""
        return dateFormat.format(date)
    }


    override fun getCurSelectedValue(): List<Date?>? {
        // Stays null until a start date exists, so an end date alone does not make
        // isFilterSelected true. Otherwise it is a two-element list whose second entry may be
        // null.
        return if (mStartDate == null) null else listOf(mStartDate, mEndDate)
    }

    /**
     * Call before showing. updateTime later rewrites the button text from mSearchPlaceholder.
     */
    fun initial(label: String, searchPlaceholder: String) {
        tvLabel.text = label
        tvSearch.text = searchPlaceholder
        mSearchPlaceholder = searchPlaceholder
    }

    /**
     * Notifies after clearing, so the popup closes and the listener receives null.
     */
    fun reset() {
        calendarView.reset()
        this.mEndDate = null
        this.mStartDate = null
        updateTime()
        notifyFilterChanged()
    }


    companion object {
        private const val DEFAULT_DATE_FORMAT = "yyyy.MM.dd"
        private const val DEFAULT_PLACEHOLDER = "请选择时间段"
    }
}
