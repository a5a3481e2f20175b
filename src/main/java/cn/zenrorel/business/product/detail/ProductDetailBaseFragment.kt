/*
 * Base class for the detail tab pages. It binds each fragment's layout to the ProductDetailVM of
 * the hosting ProductDetailAct instead of giving each fragment its own, so every page observes the
 * same loaded product.
 */
package cn.zenrorel.business.product.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.zenrorel.business.BR
import cn.zenrorel.business.base.BaseFragment

abstract class ProductDetailBaseFragment<V : ViewDataBinding> : BaseFragment<V, ProductDetailVM>() {
    override fun getViewModelClass(): Class<ProductDetailVM> {
        return ProductDetailVM::class.java
    }

    /**
     * Only usable inside ProductDetailAct: the activity cast fails anywhere else.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view model is shared with the hosting activity
        mViewModel = (activity as ProductDetailAct).mViewModel
        // attachToRoot is false because the fragment manager adds the returned root itself.
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutId(), container, false)
        dataBinding.apply {
            lifecycleOwner = this@ProductDetailBaseFragment
            setVariable(BR.viewModel, mViewModel)
            // Applies the viewModel variable right away, before the view is returned.
            executePendingBindings()
        }
        // The cast requires V to match the binding generated for the layout from getLayoutId.
        mDataBinding = dataBinding as V

        return mDataBinding.root
    }
}
