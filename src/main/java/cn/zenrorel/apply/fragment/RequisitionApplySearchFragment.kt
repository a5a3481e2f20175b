/*
 * Runs a live search over requisition orders and shows the results in a pull-to-refresh list. Text
 * typed in the search box and pull-to-refresh both call the view model's searchData with the
 * current query. Results come back through LiveData observers, which fill the adapter, stop the
 * refresh animation and switch between the list and a no-data view. The view model must be created
 * in subscribeUi before any search can run, so onViewCreated wires the listeners first and then
 * subscribes.
 */
package cn.zenrorel.apply.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.zenrorel.apply.R
import cn.zenrorel.apply.adapter.ApplyItemAdapter
import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.databinding.FragmentRequisitionApplySearchBinding
import cn.zenrorel.apply.mvvm.viewmodel.Error
import cn.zenrorel.apply.mvvm.viewmodel.RequisitionApplySearchViewModel
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.app.NomalActivity

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import java.util.ArrayList

class RequisitionApplySearchFragment : FragmentX<Any>() {
    var mViewModel: RequisitionApplySearchViewModel? = null
    var mBinding: FragmentRequisitionApplySearchBinding? = null
    var mAdapter: ApplyItemAdapter? = null
    /**
     * The last query sent to the view model. It filters out repeated text and is reused on
     * refresh, so it starts as an empty query.
     */
    var mSearchText: String = ""

    companion object {
        /**
         * Opens this fragment inside NomalActivity with an empty argument bundle.
         */
        fun buildIntent(context: Context): Intent {
            val bundle = Bundle()
            return NomalActivity.buildIntent(context, RequisitionApplySearchFragment::class.java, bundle, "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The non-null assertion throws if the host passes no inflater.
        mBinding = DataBindingUtil.inflate<FragmentRequisitionApplySearchBinding>(inflater!!, R.layout.fragment_requisition_apply_search, container, false)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = ApplyItemAdapter(context)
        mBinding?.compoundedRecyclerView?.recyclerView?.layoutManager = LinearLayoutManager(context)
        mBinding?.compoundedRecyclerView?.recyclerView?.adapter = mAdapter
        mBinding?.cancel?.setOnClickListener {
            activity?.finish()
        }
        mBinding?.searchText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A search runs only when the text differs from the last query. For example,
                // typing "ab" then "abc" sends "abc", but setting "abc" again sends nothing.
                if (!TextUtils.equals(s.toString(), mSearchText)) {
                    mSearchText = s.toString()
                    mViewModel?.searchData(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        mBinding?.compoundedRecyclerView?.swipeRefreshLayout?.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // Pull-to-refresh repeats the stored query rather than reading the box again.
                mViewModel?.searchData(mSearchText)
            }

        })
        subscribeUi()
        // This runs after subscribing, so with no items yet updateView shows the no-data view.
        mAdapter?.isLoading = false
        updateView()
    }

    fun subscribeUi() {
        // The factory is used only when no view model exists yet for this fragment, so the context
        // is passed only on first creation.
        mViewModel = ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return RequisitionApplySearchViewModel(context) as T
            }
        }).get(RequisitionApplySearchViewModel::class.java)
        mViewModel?.error?.observe(this, Observer<Error> {
            loadFail()
        })
        // This fires whether or not the search succeeded, so the progress dialog is always
        // dismissed here.
        mViewModel?.finally?.observe(this, Observer<Int> {
            dismissProgressDialog()
            loadingOk()
        })
        mViewModel?.datas?.observe(this, Observer<ArrayList<InventoryTakeOrder>?> {
            // The refresh animation is stopped before the null check, so it ends on both success
            // and failure.
            mBinding?.compoundedRecyclerView?.swipeRefreshLayout?.refreshComplete()
            if (it != null) {
                loadingOk()
                mAdapter?.submitList(it)
                updateView()
            } else {
                // A null result keeps the previous list in the adapter.
                loadFail()
            }

        })
    }

    fun updateView() {
        // If mAdapter is null, the comparison is false and the error view is hidden.
        if (mAdapter?.itemCount == 0) {
            mBinding?.compoundedRecyclerView?.showErrorView(R.drawable.ic_edit_no_data, "暂无数据")
        } else {
            mBinding?.compoundedRecyclerView?.hideErrorView()
        }
    }
}
