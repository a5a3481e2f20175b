/*
 * A list screen fed from a Parcelable list in its launching intent; refresh and load-more are off,
 * and the adapter is filled once in initView.
 */
package cn.zenrorel.business.base

import android.os.Parcelable
import androidx.databinding.ViewDataBinding

abstract class IntentDataListAct<V : ViewDataBinding, I : Parcelable>
    : BaseListAct<V, IntentDataListVM<I>, I>() {

    /**
     * The intent extra key that getData reads; subclasses may override it.
     */
    open val extraName = "data"

    override val isEnableSwipeRefresh: Boolean = false

    override val isEnableAutoLoadMore: Boolean = false

    /**
     * A generic class literal carries no type argument, so it is cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getViewModelClass(): Class<IntentDataListVM<I>> =
        IntentDataListVM::class.java as Class<IntentDataListVM<I>>


    override fun initView() {
        super.initView()
        mAdapter.setNewInstance(getData())
    }

    override fun initData() {

    }

    open fun getData(): ArrayList<I> {
        // Gives an empty list when the intent or the extra is absent.
        return intent?.getParcelableArrayListExtra<I>(extraName) ?: arrayListOf()
    }
}
