/*
 * Lets the user search products for one office, pick quantities and return to the caller with a
 * confirmation result. Typing or pulling to refresh asks ArticleApplySearchViewModel for products,
 * and its productItems LiveData fills the list adapter. The selected quantities live in the shared
 * ProductCache singleton rather than in the fragment. The fragment listens to that cache, so the
 * total stays current whether items change here or elsewhere. A bottom panel, built from the cache
 * each time it opens, lets the user edit or delete selected items.
 */
package cn.zenrorel.apply.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.zenrorel.apply.R
import cn.zenrorel.apply.adapter.ArticleApplyItemAdapter
import cn.zenrorel.apply.databinding.FragmentArticleApplySearchBinding
import cn.zenrorel.apply.mvvm.viewmodel.ArticleApplySearchViewModel
import cn.zenrorel.apply.utils.ProductCache
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.app.NomalActivity
import cn.zenrorel.service.util.Utils

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

class ArticleApplySearchFragment : FragmentX<Any>(), ProductCache.OnProductChangeListener {
    var mBinding: FragmentArticleApplySearchBinding? = null
    var mViewModel: ArticleApplySearchViewModel? = null
    var mAdapter: ArticleApplyItemAdapter? = null

    /**
     * Last query sent to the view model, so that the pull-to-refresh handler repeats it and the
     * search watcher can skip unchanged text.
     */
    var mSearchText = ""

    companion object {
        val ARG_OFFICE_ID = "office_id"
        /**
         * Wraps officeId in the argument Bundle under ArticleApplyEditFragment's key and asks
         * NomalActivity to host this fragment with those arguments.
         */
        fun buildIntent(context: Context, officeId: Long): Intent {
            val bundle = Bundle()
            bundle.putLong(ArticleApplyEditFragment.ARG_OFFICE_ID, officeId)
            return NomalActivity.buildIntent(context, ArticleApplySearchFragment::class.java, bundle, "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered for the fragment's whole life, before any view exists, and it
        // is removed in onDestroy.
        ProductCache.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ProductCache.getInstance().removeListener(this)
    }

    /**
     * Runs on every ProductCache change and sums the selected counts, so selects of 2 and 3 show
     * "合计: 5 件".
     */
    override fun onChange() {
        // A cache change can arrive while the fragment is detached, so the guard skips the update
        // then.
        if (!isAdded) {
            return
        }
        var count = 0
        for (item in ProductCache.getInstance().selects) {
            count += item.selectCount
        }
        mBinding?.amountCount?.text = "合计: $count 件"
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_article_apply_search, container, false)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = ArticleApplyItemAdapter(context)
        mBinding?.compoundedRecyclerView?.recyclerView?.layoutManager = LinearLayoutManager(context)
        mBinding?.compoundedRecyclerView?.recyclerView?.adapter = mAdapter
        mBinding?.cancel?.setOnClickListener {
            activity?.finish()
        }
        mBinding?.searchText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reloads only when the text really differs from the last query, so repeated
                // callbacks with the same text start no extra request.
                if (!TextUtils.equals(s.toString(), mSearchText)) {
                    mSearchText = s.toString()
                    mViewModel?.loadProducts(s.toString() , true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mBinding?.compoundedRecyclerView?.swipeRefreshLayout?.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // Repeats the current query with the same second argument as a typed search.
                mViewModel?.loadProducts(mSearchText, true)
            }
        })
        // Toggles the panel listing the selected products
        mBinding?.amountCount?.setOnClickListener {
            // When the panel is showing, this click hides it. Its background is set INVISIBLE only
            // when the slide-out animation ends, so the panel stays visible while it slides away.
            if (mBinding?.operationPanelBg?.visibility == View.VISIBLE) {
                val slideOutToBottom = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
                slideOutToBottom.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        mBinding?.operationPanelBg?.visibility = View.INVISIBLE
                    }

                })
                mBinding?.operationPanel?.startAnimation(slideOutToBottom);
            } else {
                // With nothing selected, the panel never opens.
                if (ProductCache.getInstance().selects.size == 0) {
                    return@setOnClickListener
                }
                // A new adapter is built on each opening, so the list reflects the cache at that
                // moment.
                mBinding?.selectedList?.adapter = object : BaseAdapter() {
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                        val view = LayoutInflater.from(context)
                                .inflate(R.layout.layout_article_selected_item, parent, false);
                        val product = ProductCache.getInstance().selects[position];
                        view.findViewById<TextView>(R.id.product_name).text = product.name
                        // This setText runs before the watcher below is attached, so filling the
                        // field does not write back to the cache.
                        view.findViewById<EditText>(R.id.want_count).setText(product.selectCount.toString())
                        view.findViewById<TextView>(R.id.add).setOnClickListener {
                            ProductCache.getInstance().addProduct(product)
                            // The plus and minus buttons change the cache and then rewrite the
                            // field from the cache. That rewrite also fires the watcher below,
                            // which stores the same count again through setProduct.
                            view.findViewById<EditText>(R.id.want_count).setText(ProductCache.getInstance().getProductCount(product.productId).toString())
                        }
                        view.findViewById<TextView>(R.id.sub).setOnClickListener {
                            ProductCache.getInstance().subProduct(product)
                            view.findViewById<EditText>(R.id.want_count).setText(ProductCache.getInstance().getProductCount(product.productId).toString())
                        }
                        view.findViewById<FrameLayout>(R.id.delete_item).setOnClickListener {
                            ProductCache.getInstance().removeProduct(product)
                            // Deleting shrinks the selects list, so the adapter is told to reload
                            // and getCount reads the new size.
                            mBinding?.selectedList?.adapter?.notifyDataSetChanged()
                        }
                        view.findViewById<EditText>(R.id.want_count).addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                val text = s.toString()
                                // An empty field counts as 0. Text that is not a valid Int (a
                                // count too long for one) leaves the stored count as it is.
                                val selectCount = if (TextUtils.isEmpty(text)) 0 else text.toIntOrNull() ?: return
                                // Each edit stores the typed count for this product, which fires
                                // the cache listeners, including onChange.
                                ProductCache.getInstance().setProduct(product, selectCount)
                            }

                        })
                        return view
                    }

                    override fun getItem(position: Int): Any {
                        return 0
                    }

                    override fun getItemId(position: Int): Long {
                        return 0
                    }

                    override fun getCount(): Int {
                        // The row count is read from the live cache on every call, so the rows
                        // follow removals after notifyDataSetChanged.
                        return ProductCache.getInstance().selects.size
                    }

                }
                mBinding?.operationPanelBg?.visibility = View.VISIBLE
                val slideInFromBottom = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
                mBinding?.operationPanel?.startAnimation(slideInFromBottom);
            }

        }
        mBinding?.next?.setOnClickListener {
            // The result carries no Intent data and only signals that the user confirmed.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }


        // The view model must exist before the first load, and onChange and updateView then show
        // the cached total and the empty state at once.
        subscribeUi()

        onChange()
        updateView()
    }

    fun subscribeUi() {
        // The factory passes a context into the view model's constructor. The view model is scoped
        // to this fragment, so on a later call get returns the existing instance and the factory
        // is not used.
        mViewModel = ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ArticleApplySearchViewModel(context) as T
            }

        }).get(ArticleApplySearchViewModel::class.java)
        // Without an office_id argument the view model receives 0.
        mViewModel?.officeId = Utils.getArgumentLong(this, ARG_OFFICE_ID, 0L)
        mViewModel?.error?.observe(this, Observer {
            loadFail()
        })
        // Both the progress dialog and the loading state are closed on this signal.
        mViewModel?.finally?.observe(this, Observer {
            dismissProgressDialog()
            loadingOk()
        })
        mViewModel?.productItems?.observe(this, Observer {
            // The pull-to-refresh indicator is stopped on every result, including a null one.
            mBinding?.compoundedRecyclerView?.swipeRefreshLayout?.refreshComplete()
            if (it != null) {
                loadingOk()
                mAdapter?.submitList(it)
                updateView()
            } else {
                loadFail()
            }
        })
    }

    fun updateView() {
        // When the adapter holds no rows, the "暂无数据" placeholder is shown. Before the first result
        // arrives the new adapter is empty, so the placeholder shows then too.
        if (mAdapter?.itemCount == 0) {
            mBinding?.compoundedRecyclerView?.showErrorView(R.drawable.ic_edit_no_data, "暂无数据")
        } else {
            mBinding?.compoundedRecyclerView?.hideErrorView()
        }
    }
}
