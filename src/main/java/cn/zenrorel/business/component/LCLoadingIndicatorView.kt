/*
 * Loading overlay that inflates its layout into itself at construction and fills its parent.
 * Callers can push it down from the top and set its message text.
 */
package cn.zenrorel.business.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.zenrorel.business.R
import cn.zenrorel.core.utils.DimenUtils

/**
 * desc: 加载动画视图
 */

class LCLoadingIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_loading_indicator, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }


    fun setBelowToolbar(below: Boolean) {
        // Replaces the whole params object, so any params set earlier are lost. Passing true gives
        // a top margin of 48 dp converted to pixels, and false gives no margin.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(0, if (below) DimenUtils.dip2px(context, 48f) else 0, 0, 0)
        }
    }

    fun setMessage(msg: String?) {
        // Looks up the text view again on every call; a null message clears the text.
        findViewById<TextView>(R.id.tvMessage).text = msg
    }

}
