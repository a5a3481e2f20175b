/*
 * Extends the base view contract with the view model class and an observer setup hook.
 */
package cn.zenrorel.business.base

/**
 * Activity, Fragment 的公共UI抽象
 */
interface IBaseVMView<VM> : IBaseView {
    fun getViewModelClass() : Class<VM>
    fun initObserver()
}
