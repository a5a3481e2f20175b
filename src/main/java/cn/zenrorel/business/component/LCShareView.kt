/*
 * Full-screen share popup built from one inflated layout that holds a mask, a cancel action and
 * two share actions. Each share action first reports to the registered listener, if there is one,
 * and then closes the popup; cancel only closes it. Register the listener before calling show,
 * which anchors the popup to a view with bottom gravity by default.
 */
package cn.zenrorel.business.component

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.core.widget.PopupWindowCompat

import cn.zenrorel.business.R

/**
 * desc: 分享弹窗
 */
class LCShareView(context: Context) : PopupWindow(context) {

    init {
        initView(context)
    }

    private var mMaskView: View? = null
    private var mListener: OnShareViewClickListener? = null

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_share_view, null)
        contentView = view

        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // A null background leaves all drawing to the inflated layout, including the mask.
        setBackgroundDrawable(null)
        isFocusable = true
        isOutsideTouchable = true


        mMaskView = view.findViewById<View>(R.id.vMask)

        view.findViewById<View>(R.id.tvCancel)
            .setOnClickListener {
                dismiss()
            }

        view.findViewById<View>(R.id.tvShareToWX)
            .setOnClickListener {
                mListener?.onShareToWXClick()
                dismiss()
            }

        view.findViewById<View>(R.id.tvShareToWW)
            .setOnClickListener {
                mListener?.onShareToWWClick()
                dismiss()
            }

        // Tapping the mask closes the popup by default.
        setDismissOnMaskClick(true)
    }


    fun setDismissOnMaskClick(dismiss: Boolean) {
        if (dismiss) {
            mMaskView?.setOnClickListener { dismiss() }
        } else {
            mMaskView?.setOnClickListener(null)
        }
    }

    fun setOnShareViewClickListener(l: OnShareViewClickListener) {
        mListener = l
    }

    fun show(
        anchor: View,
        xOff: Int = 0,
        yOff: Int = 0,
        gravity: Int = Gravity.BOTTOM
    ) {
        PopupWindowCompat.showAsDropDown(this, anchor, xOff, yOff, gravity)
    }


    /**
     * Both callbacks fire before the popup dismisses itself.
     */
    interface OnShareViewClickListener {
        fun onShareToWXClick()

        fun onShareToWWClick()
    }

}
