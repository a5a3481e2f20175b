/*
 * Base fragment that inflates a data-binding layout, binds it to a fragment-scoped ViewModel and
 * runs the subclass hooks. onCreateView creates the ViewModel and the binding and returns the root
 * view. onViewCreated then calls initView, initObserver and the ViewModel's initData in that
 * order. initObserver does nothing here, so loading states show nothing unless a subclass observes
 * them.
 */
package cn.zenrorel.business.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.zenrorel.business.BR

/**
 * 基类fragment
 */
abstract class BaseFragment<V: ViewDataBinding, VM: BaseVM>: Fragment(), IBaseVMView<VM> {

    /**
     * data binding对象，子类继承生成
     */
    lateinit var mDataBinding: V

    /**
     * viewmodel对象
     */
    lateinit var mViewModel: VM


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 绑定viewmodel
        mViewModel = ViewModelProvider(this).get(getViewModelClass())
        // attachToParent is false because the fragment manager adds the returned root itself.
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // The view's lifecycle, not the fragment's, stops layout observers when the view is
        // destroyed while the fragment lives on.
        mDataBinding.lifecycleOwner = viewLifecycleOwner
        mDataBinding.setVariable(BR.viewModel, mViewModel)
        mDataBinding.executePendingBindings()
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserver()
        mViewModel.initData()
    }

    override fun initObserver() {
    }
}
