/*
 * Base for the filter popups. A subclass inflates its content and passes it to setPopupWindow,
 * reports its selection through getCurSelectedValue, and calls notifyFilterChanged. That call
 * closes the popup and forwards the current value to the single registered listener. A null value
 * means nothing is selected.
 */
package cn.zenrorel.business.component.filter

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.blankj.utilcode.util.ScreenUtils

/**
 * @desc   : 过滤弹窗窗口
 */
abstract class FilterPopupWindow<T>(val context: Context) : PopupWindow(context) {


    private var mOnFilterChangeListener: OnFilterChangeListener<T>? = null


    /**
     * 始终以满屏形式显示，不受弹窗自身的高度影响
     */
    override fun showAsDropDown(anchor: View?) {
        // On API 24 and up, the height becomes the distance from the anchor's visible bottom to
        // the screen bottom. For example, a 2000 px screen with the anchor ending at 300 gives
        // 1700. Below that API level, the MATCH_PARENT height from setPopupWindow stays. The
        // anchor must be non-null here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor!!.getGlobalVisibleRect(rect)

            height = ScreenUtils.getScreenHeight() - rect.bottom
        }
        super.showAsDropDown(anchor)
    }

    /**
     * 设置PopupWindow的布局
     */
    protected fun setPopupWindow(view: View) {
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(null)
        isFocusable = true
        isOutsideTouchable = true
    }

    /**
     * 是否有筛选内容被选中
     */
    fun isFilterSelected(): Boolean {
        return getCurSelectedValue() != null
    }

    /**
     * 获取当前选中的值
     * 返回绝对为null时则视作未选中
     */
    abstract fun getCurSelectedValue(): T?

    /**
     * 通知过滤值改变
     */
    protected fun notifyFilterChanged() {
        // The popup is dismissed before the listener runs, so the listener sees it already closed.
        dismiss()
        mOnFilterChangeListener?.onFilterChange(getCurSelectedValue())
    }

    fun setOnFilterChangeListener(l: OnFilterChangeListener<T>) {
        // Only one listener is held; a new one replaces the previous one.
        this.mOnFilterChangeListener = l
    }
}
