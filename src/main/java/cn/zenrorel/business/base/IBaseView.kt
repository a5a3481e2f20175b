package cn.zenrorel.business.base

/**
 * Activity, Fragment, Dialog 的公共UI抽象
 */
interface IBaseView {
    /**
     * Layout resource id used for this view's content.
     */
    fun getLayoutId() : Int
    fun initView()
}
