/*
 * Binds one apply-order row in a RecyclerView. While loading, it shows only gray placeholder
 * blocks. Once loaded, it shows the order's creation date and applicant, its status, up to three
 * item lines and the totals. onBind stores the order in mOrder, and the click listener set up in
 * init reads it to open the detail screen. A row clicked before any bind, or after a bind with a
 * null order, only reports the click. bgRes switches the backgrounds of the text and bottom views
 * between the loading and loaded colors.
 */
package cn.zenrorel.apply.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.apply.R
import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.fragment.ArticleApplyDetailFragment
import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.service.rest.RestHelper

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.text.SimpleDateFormat

/**
 * Inflates layout_apply_item against parent with attachToRoot false, because RecyclerView attaches
 * the item view itself.
 */
class ViewHolder(private val parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_apply_item, parent, false)) {
    // Labels and colors are indexed by the order status
    val STATUS = arrayOf("待提交", "待审批", "待处理", "已处理", "已拒绝", "已作废", "部分处理")
    /**
     * Same length and order as STATUS, so order.status must be in 0..6 for both lookups in onBind.
     */
    val STATUS_COLORS = arrayOf(0xfff7a51d.toInt(), 0xfff7a51d.toInt(), 0xfff7a51d.toInt(), 0xff7ed321.toInt(), 0xffff4949.toInt(), 0xff9397a2.toInt(), 0xfff7a51d.toInt())
    /**
     * The trailing E adds the day-of-week name in the default locale after the date.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd E")
    var mOrder: InventoryTakeOrder? = null

    init {
        // The tracking call sits on both exits, so every click is reported whether or not the
        // detail screen opens.
        itemView.setOnClickListener { v ->
            if (mOrder == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            if (parent?.context != null) {
                parent.context?.startActivity(ArticleApplyDetailFragment.buildIntent(parent.context, mOrder!!))
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * When isLoading is true, only the backgrounds and the bottom line change, and the texts from
     * any earlier bind stay as they were.
     */
    fun onBind(isLoading: Boolean, order: InventoryTakeOrder?) {
        mOrder = order
        val views = arrayOf<View>(
                itemView.findViewById<TextView>(R.id.name), itemView.findViewById<TextView>(R.id.status),
                itemView.findViewById<TextView>(R.id.subitem1), itemView.findViewById<TextView>(R.id.subitem2), itemView.findViewById<TextView>(R.id.subitem3), itemView.findViewById<FrameLayout>(R.id.bottom_wrap))
        bgRes(isLoading, *views)
        if (isLoading) {
            itemView.findViewById<LinearLayout>(R.id.bottom_line).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.bottom_line).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.name).text = "${dateFormat.format(RestHelper.getDate(order?.recordCreatedTime))} | ${order?.applicantName}"
            // All three item rows and the more-marker are reset first because holders are
            // recycled. Without this, a row that earlier showed three items would keep stale lines
            // for a shorter order.
            itemView.findViewById<RelativeLayout>(R.id.item1).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.item2).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.item3).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.hava_more).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.status).text = STATUS[order?.status!!]
            itemView.findViewById<TextView>(R.id.status).setTextColor(STATUS_COLORS[order.status!!])

            var count: Int
            val size: Int
            // With 5 items, hava_more shows and rows 1-3 show items 0-2, while size is 5 and count
            // sums all five quantities, not only the shown ones. With 2 items, item3 stays GONE.
            if (!ListUtils.isEmpty(order.items)) {
                if (order.items!!.size > 3) {
                    itemView.findViewById<TextView>(R.id.hava_more).visibility = View.VISIBLE
                }
                if (order.items!!.size >= 3) {
                    itemView.findViewById<RelativeLayout>(R.id.item3).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.subitem3).text = order.items!![2].name
                    itemView.findViewById<TextView>(R.id.subcount3).text = "x" + order.items!![2].count
                }
                if (order.items!!.size >= 2) {
                    itemView.findViewById<RelativeLayout>(R.id.item2).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.subitem2).text = order.items!![1].name
                    itemView.findViewById<TextView>(R.id.subcount2).text = "x" + order.items!![1].count
                }
                if (order.items!!.size >= 1) {
                    itemView.findViewById<RelativeLayout>(R.id.item1).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.subitem1).text = order.items!![0].name
                    itemView.findViewById<TextView>(R.id.subcount1).text = "x" + order.items!![0].count
                }
                size = order.items!!.size
                count = 0
                for (item in order.items!!) {
                    count += item.count
                }
            } else {
                // An empty or null item list shows 0 for both totals.
                count = 0
                size = 0
            }

            // size counts item lines and count sums their quantities, so items with counts 2 and 3
            // show 2 and 5.
            itemView.findViewById<TextView>(R.id.amount_items).text = size.toString() + ""
            itemView.findViewById<TextView>(R.id.amount_count).text = count.toString() + ""

        }
    }

    /**
     * Passes color resource ids to setBackgroundResource, the gray one for placeholders and the
     * white one for loaded content.
     */
    fun bgRes(isLoading: Boolean, vararg views: View) {
        if (isLoading) {
            views.forEach { v -> v.setBackgroundResource(R.color.main_backgrond_gray) }
        } else {
            views.forEach { v -> v.setBackgroundResource(R.color.main_white) }
        }
    }

}
