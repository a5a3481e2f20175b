package cn.zenrorel.business.component

import android.view.View

/**
 * 数值改变监听器
 */
interface OnValueChangeListener<V : View, T> {

    /**
     * 数值改变回调
     *
     * @param view 当前 View，可为空
     * @param newData 新值
     * @param oldData 旧值，可为空
     */
    fun onValueChange(view: V?, newData: T, oldData: T? = null)
}
