/*
 * Provides the shared base for the edit pages. Each page uses the host activity's ViewModel and
 * wraps a FormView found by the id formView. The host calls submit, and the form then answers
 * through mOnSubmitCallback. With no validation errors, the values go to createOrUpdate under this
 * page's key; otherwise the first error is shown as a toast. The upload listener records each
 * page's image-upload state in the ViewModel and drives a dialog the user cannot close.
 */
package cn.zenrorel.business.product.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.zenrorel.business.BR
import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseFragment
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.product.bean.ProductDetail
import cn.zenrorel.lib.widget.form.FormView
import cn.zenrorel.lib.widget.form.IFormView
import cn.zenrorel.lib.widget.form.validate.ValidateError
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

abstract class ProductEditBaseFragment<V: ViewDataBinding> : BaseFragment<V, ProductEditVM>() {

    private lateinit var mFormView: FormView

    /**
     * Resolves getPageKey when the form calls back, so each subclass tags its own values.
     */
    private val mOnSubmitCallback: (HashMap<String, Any?>, List<ValidateError>?) -> Unit = {
        values: HashMap<String, Any?>, errors: List<ValidateError>? -> doSubmit(getPageKey(), values, errors)
    }

    private val mUploadTaskListener = object : IFormView.OnUploadTaskListener {
        override fun onStart() {
            // Marks this page as pending before the dialog opens, so isAllImagesSuccess stays
            // false until this page finishes.
            mViewModel.setUploadResult(getPageKey(), false)
            mViewModel.startEvent(EventBehaviorType.UNCLOSED_DIALOG, message = "图片上传中")
        }

        override fun onSuccess() {
            mViewModel.setUploadResult(getPageKey(), true)
            // The dialog closes only when every page's uploads are done, not just this page's.
            if (mViewModel.isAllImagesSuccess()) {
                mViewModel.completeEvent(EventBehaviorType.UNCLOSED_DIALOG)
            }
        }

        override fun onFail() {
            // A failure leaves this page's result false and ends the dialog with a toast instead.
            mViewModel.failedEvent(
                EventBehaviorType.UNCLOSED_DIALOG,
                failedBehavior = EventBehaviorType.TOAST,
                message = "图片上传失败"
            )
        }

    }

    override fun getViewModelClass(): Class<ProductEditVM> = ProductEditVM::class.java

    /**
     * The host must be ProductEditAct, because the cast to reach its ViewModel fails otherwise.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 与宿主 Activity 共用同一个 ViewModel
        mViewModel = (activity as ProductEditAct).mViewModel
        mDataBinding = DataBindingUtil.inflate<V>(inflater, getLayoutId(), container, false).apply {
            // Lets the layout's LiveData bindings refresh while this fragment is alive, and
            // executePendingBindings applies them at once.
            lifecycleOwner = this@ProductEditBaseFragment
            setVariable(BR.viewModel, mViewModel)
            executePendingBindings()
        }
        // Every subclass layout needs a FormView with the id formView.
        mFormView = mDataBinding.root.findViewById(R.id.formView)
        return mDataBinding.root
    }

    override fun initView() {
        mFormView.onSubmitCallback = mOnSubmitCallback
        mFormView.uploadTaskListener = mUploadTaskListener
    }

    fun setInitialValue(value: ProductDetail) {
        mFormView.setInitialValue(value)
    }

    /**
     * Names this page in both setUploadResult and createOrUpdate.
     */
    abstract fun getPageKey(): String

    fun submit() {
        mFormView.submit()
    }

    private fun doSubmit(pageKey: String, values: HashMap<String, Any?>, errors: List<ValidateError>? = null) {
        LogUtils.e(values)
        LogUtils.e(errors)
        // A null list and an empty list both mean the form passed validation.
        if (errors.isNullOrEmpty()) {
            mViewModel.createOrUpdate(pageKey, values)
        } else {
            // 有字段校验不通过, 无法提交
            ToastUtils.showShort(errors[0].msg)
        }
    }
}
