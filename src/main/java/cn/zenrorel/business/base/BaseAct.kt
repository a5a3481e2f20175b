/*
 * Base activity that connects a ViewModel and a data-binding layout, then runs the subclass hooks.
 * onCreate gets the ViewModel from ViewModelProvider, sets the layout as the content view and
 * binds the viewModel variable. It then finds an optional toolbar whose left icon goes back, and
 * calls initStatusBar, initView, initObserver and initData in that order. The ViewModel's
 * isLoading value shows or closes one progress dialog, which is found again by its tag.
 */
package cn.zenrorel.business.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.zenrorel.business.BR
import cn.zenrorel.business.R
import cn.zenrorel.business.component.LCToolbar
import cn.zenrorel.service.ProgressDialogFragment
import com.gyf.immersionbar.ImmersionBar

/**
 * activity的基类
 */
abstract class BaseAct<V: ViewDataBinding, VM: BaseVM> : AppCompatActivity(), IBaseVMView<VM> {

    companion object{
        /**
         * Tag for finding the single progress dialog, so repeated loading states reuse it instead
         * of stacking dialogs.
         */
        const val TAG_PROGRESS = "TAG_PROGRESS"
    }


    /**
     * data binding对象，子类继承生成
     */
    lateinit var mDataBinding: V

    /**
     * viewmodel对象
     */
    lateinit var mViewModel: VM

    /**
     * 页面顶部的toolbar
     */
    protected var toolbar: LCToolbar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 绑定viewmodel
        mViewModel = ViewModelProvider(this).get(getViewModelClass())
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // With a lifecycle owner set, LiveData expressions in the layout update by themselves.
        mDataBinding.lifecycleOwner = this
        mDataBinding.setVariable(BR.viewModel, mViewModel)
        // Applies the viewModel variable now instead of on the next frame.
        mDataBinding.executePendingBindings()
        // 绑定toolbar
        toolbar = findViewById(R.id.toolbar)
        // When the layout has no R.id.toolbar, toolbar stays null and both the back click and the
        // title are skipped.
        toolbar?.setOnLeftIconClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        initStatusBar()
        initView()
        // initData runs after initObserver, so loading changes from the ViewModel reach an
        // observer that is already registered.
        initObserver()
        initData()
    }

    open override fun initObserver() {
        mViewModel.isLoading.observe(this, object: Observer<Boolean?>{
            override fun onChanged(isLoading: Boolean?) {
                if(isLoading!!) {
                    // 调起加载对话框
                    showProgressDialog("")
                }else{
                    // 关闭加载对话框
                    dismissProgressDialog()
                }
            }
        })
    }

    /**
     * 初始化相关数据
     */
    open fun initData(){
        // Subclasses that override this without calling super skip the ViewModel's initData.
        mViewModel.initData()
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected fun initStatusBar() {
        val bar: ImmersionBar = ImmersionBar.with(this)
        bar.transparentBar()
        bar.statusBarColor(R.color.statusbar_gray)
        bar.fitsSystemWindows(true)
        bar.init()
    }

    /**
     * 设置toolbar标题
     */
    protected fun setToolbarTitle(title: String?) {
        toolbar?.setTitle(title)
    }


    /**
     * If a dialog with the tag already exists, only its message changes. Otherwise a new one is
     * shown that cannot be cancelled, so a back press cannot close it.
     */
    protected fun showProgressDialog(message:String?){
        val fragment = supportFragmentManager.findFragmentByTag(TAG_PROGRESS)
        if(fragment is ProgressDialogFragment){
            fragment.setMessage(message);
        }else{
            val progressDialog = ProgressDialogFragment();
            progressDialog.isCancelable = false;
            progressDialog.show(supportFragmentManager, TAG_PROGRESS, message);
        }
    }

    protected fun dismissProgressDialog(){
        val fragment = supportFragmentManager.findFragmentByTag(TAG_PROGRESS)
        if(fragment is ProgressDialogFragment){
            // Allowing state loss avoids an exception when loading ends after the activity's state
            // was saved.
            fragment.dismissAllowingStateLoss()
        }
    }


}
