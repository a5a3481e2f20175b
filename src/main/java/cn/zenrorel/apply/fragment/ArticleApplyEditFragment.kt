/*
 * Shows a two-level product category picker with a product list, and a slide-up panel for editing
 * the products chosen so far. Categories come from the view model; picking a first-level row
 * rebuilds the second-level tab strip and the dropdown, then asks the view model for that
 * category's products. Every category change goes through the view model's selectProductId, and
 * then the tab and dropdown highlights are redrawn. Chosen products and their counts live in the
 * shared ProductCache; this fragment is one of its listeners and shows the total count.
 * subscribeUi must run before any call that uses mViewModel, because the field stays null until
 * then.
 */
package cn.zenrorel.apply.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.apply.R
import cn.zenrorel.apply.adapter.ArticleApplyItemAdapter
import cn.zenrorel.apply.bean.ProductCategory
import cn.zenrorel.apply.databinding.FragmentArticleApplyEditBinding
import cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyEditViewModel
import cn.zenrorel.apply.utils.ProductCache
import cn.zenrorel.apply.view.ItemSelectView
import cn.zenrorel.core.utils.DimenUtils
import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.app.NomalActivity
import cn.zenrorel.service.util.Utils

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * Fragment behind the item edit screen; it listens to ProductCache from onCreate until onDestroy.
 */
class ArticleApplyEditFragment : FragmentX<Any>(), ProductCache.OnProductChangeListener {
    /**
     * Position of the first-level category shown as selected; GroupViewHolder.onBind compares each
     * row's position with it.
     */
    var mFirstGroupIndex: Int = 0
    var mBinding: FragmentArticleApplyEditBinding? = null
    var mGroupAdatper: GroupAdatper? = null
    var mProductAdapter: ArticleApplyItemAdapter? = null
    var mViewModel: ArticleApplyEditViewModel? = null

    override fun addActionBarLeftView(): View {
        return ImageView(context).apply {
            setBackgroundResource(R.drawable.ic_back_black)
        }
    }

    override fun addActionBarCenterView(): View {
        return TextView(getContext()).apply {
            text = "领用物品编辑"
            textSize = 16f
            setTextColor(resources.getColor(R.color.main_text_color))
        }
    }

    override fun onActionBarLeftClick() {
        super.onActionBarLeftClick()
        activity?.finish()
    }

    /**
     * Keeps the data binding in mBinding; every later view lookup goes through it, so it must run
     * before onViewCreated.
     */
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_article_apply_edit, container, false)

        return mBinding!!.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so ProductCache calls onChange only while the
        // fragment exists.
        ProductCache.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        ProductCache.getInstance().removeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        visibleActionBar()
        invisibleTopLine()

        mGroupAdatper = GroupAdatper()
        mBinding?.catagoryList?.layoutManager = LinearLayoutManager(context)
        mBinding?.catagoryList?.adapter = mGroupAdatper

        // Each click flips the dropdown of second-level categories between open and closed.
        mBinding?.openChild?.setOnClickListener {
            if (!mBinding?.itemSelects?.isOpen!!) {
                mBinding?.itemSelects?.open()
            } else {
                mBinding?.itemSelects?.close()
            }
        }

        mProductAdapter = ArticleApplyItemAdapter(context)
        mBinding?.childList?.recyclerView?.layoutManager = LinearLayoutManager(context)
        mBinding?.childList?.recyclerView?.adapter = mProductAdapter

        // Pull-to-refresh reloads the current category's products from the start and re-applies
        // the tab highlight.
        mBinding?.childList?.swipeRefreshLayout?.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mViewModel?.loadProducts(true)
                updateTextViewRes()
            }
        })
        // Opens the search screen with this office id; onActivityResult handles its result.
        mBinding?.search?.setOnClickListener {
            startActivityForResult(ArticleApplySearchFragment.buildIntent(context, mViewModel?.officeId!!), 0)
        }

        // Selections are already held in ProductCache, so this button only closes the screen.
        mBinding?.next?.setOnClickListener {
            activity?.finish()
        }

        // Toggles the bottom panel that lists the selected products
        mBinding?.amountCount?.setOnClickListener {
            // The backdrop is hidden only in onAnimationEnd, so the panel can slide out before it
            // disappears.
            if (mBinding?.operationPanelBg?.visibility == View.VISIBLE) {
                val outAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom)
                outAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        mBinding?.operationPanelBg?.visibility = View.INVISIBLE
                    }

                })

                mBinding?.operationPanel?.startAnimation(outAnim)
                mBinding?.arrow?.rotation = 0f
            } else {
                // With nothing chosen, the panel does not open.
                if (ProductCache.getInstance().selects.size == 0) {
                    return@setOnClickListener
                }

                // A new adapter is built each time the panel opens, and it reads ProductCache
                // directly, so rows and their count always match the cache's current selects list.
                mBinding?.selectedList?.adapter = object : BaseAdapter() {
                    override fun getView(postion: Int, p1: View?, p2: ViewGroup?): View {
                        // The recycled view p1 is ignored, so every call inflates a new row and
                        // text watchers are never stacked on one EditText.
                        val rowView = LayoutInflater.from(context).inflate(R.layout.layout_article_selected_item, p2, false)

                        val product = ProductCache.getInstance().selects[postion]
                        rowView.findViewById<TextView>(R.id.product_name).text = product.name
                        // The count is filled in before the watcher below is attached, so filling
                        // the row does not write back to the cache.
                        rowView.findViewById<EditText>(R.id.want_count).setText(product.selectCount.toString())
                        rowView.findViewById<TextView>(R.id.add).setOnClickListener {
                            ProductCache.getInstance().addProduct(product)
                            // The field is reset from the cache after each change; that setText
                            // also fires the watcher, which stores the same value again.
                            rowView.findViewById<EditText>(R.id.want_count).setText(ProductCache.getInstance().getProductCount(product.productId).toString())
                        }

                        rowView.findViewById<TextView>(R.id.sub).setOnClickListener {
                            ProductCache.getInstance().subProduct(product)
                            rowView.findViewById<EditText>(R.id.want_count).setText(ProductCache.getInstance().getProductCount(product.productId).toString())
                        }

                        rowView.findViewById<FrameLayout>(R.id.delete_item).setOnClickListener {
                            ProductCache.getInstance().removeProduct(product)
                            // Refreshing the list makes getCount re-read the shrunken selects
                            // list, so the deleted row goes away.
                            mBinding?.selectedList?.adapter?.notifyDataSetChanged()
                        }

                        rowView.findViewById<EditText>(R.id.want_count).addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                                val s = text.toString()
                                // An empty field is stored as 0. Text that is not a valid Int
                                // (a count too long for one) leaves the stored count as it is.
                                val v = if (TextUtils.isEmpty(s)) 0 else s.toIntOrNull() ?: return
                                ProductCache.getInstance().setProduct(product, v)
                            }
                        })

                        return rowView
                    }

                    // Row data is taken from ProductCache in getView, not from getItem or
                    // getItemId.
                    override fun getItem(p0: Int): Any {
                        return 0
                    }

                    override fun getItemId(p0: Int): Long {
                        return 0
                    }

                    override fun getCount(): Int {
                        return ProductCache.getInstance().selects.size
                    }
                }

                // The backdrop is shown before the slide-in starts, and the arrow turns to 180
                // degrees while the panel is open.
                mBinding?.operationPanelBg?.visibility = View.VISIBLE
                val inAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom)

                mBinding?.operationPanel?.startAnimation(inAnim)
                mBinding?.arrow?.rotation = 180f
            }
        }

        // A tap on the backdrop closes the panel the same way as the toggle and resets the arrow.
        mBinding?.operationPanelBg?.setOnClickListener {
            val outAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom)
            outAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    mBinding?.operationPanelBg?.visibility = View.INVISIBLE
                }

            })

            mBinding?.operationPanel?.startAnimation(outAnim)
            mBinding?.arrow?.rotation = 0f
        }

        // The order matters here: subscribeUi creates mViewModel and reads the office id, and only
        // then can the category load run and its result reach the observers.
        subscribeUi()
        loading()
        mViewModel?.loadCateGory()

        // Choosing from the dropdown has the same effect as tapping a tab: it sets the selected
        // id, reloads, and syncs both highlights.
        mBinding?.itemSelects?.listener = object : ItemSelectView.OnItemClickedListener {
            override fun clicked(item: ProductCategory) {
                mViewModel?.selectProductId = item.id
                mViewModel?.loadProducts(true)
                mBinding?.itemSelects?.updateTextViewRes(item.id)
                updateTextViewRes()
            }
        }
        // Shows the current total right away, before ProductCache reports any change.
        onChange()
    }

    /**
     * Gets the view model and connects its LiveData to the UI. The factory passes the context to
     * the view model's constructor; ViewModelProviders calls it only when no instance exists yet
     * for this fragment.
     */
    fun subscribeUi() {
        mViewModel = ViewModelProviders.of(
            this@ArticleApplyEditFragment,
            object : ViewModelProvider.NewInstanceFactory() {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return ArticleApplyEditViewModel(context) as T
                }

            }).get(ArticleApplyEditViewModel::class.java)

        mViewModel?.error?.observe(this, Observer {
            loadFail()
        })

        // Runs whether a request ended well or badly: it closes the progress dialog and ends the
        // loading state.
        mViewModel?.`finally`?.observe(this, Observer {
            dismissProgressDialog()
            loadingOk()
        })

        // An empty or null category list is ignored; otherwise the first category's tabs are built
        // and its products loaded.
        mViewModel?.categories?.observe(this, Observer {
            if (!ListUtils.isEmpty(it)) {
                mGroupAdatper?.submitList(it!!)
                changeSecondGroup(it!![0])
            }
        })
        mViewModel?.productItems?.observe(this, Observer {
            // The pull-to-refresh spinner stops on every result, null included.
            mBinding?.childList?.swipeRefreshLayout?.refreshComplete()
            if (it != null) {
                loadingOk()
                mProductAdapter?.submitList(it)

                if (it.isEmpty()) {
                    mBinding?.childList?.showErrorView(R.drawable.ic_edit_no_data, "暂无数据")
                } else {
                    mBinding?.childList?.hideErrorView()
                }
                // The list is marked as having no further pages after each successful load.
                mBinding?.childList?.completeLoadMore(true, "没有更多")

            } else {
                loadFail()
            }
        })

        // Falls back to 0 when the fragment was started without an office id.
        mViewModel?.officeId = Utils.getArgumentLong(this, ARG_OFFICE_ID, 0)
    }

    /**
     * Rebuilds the tab strip for one first-level category. The leading "全部" tab carries the
     * parent's id, so choosing it selects the whole parent category, and each child tab carries
     * its own id. The strip is hidden when there are no children. After that the parent is
     * selected and its products load.
     */
    fun changeSecondGroup(parent: ProductCategory) {
        mBinding?.horizontalItems?.removeAllViews()
        addSecondGroupView("全部", parent)
        if (!ListUtils.isEmpty(parent.items)) {
            mBinding?.itemSelects?.addItems(parent.items!!.toMutableList())
            mBinding?.filterItems?.visibility = View.VISIBLE
            parent.items!!.forEach { child ->
                addSecondGroupView(child.name, child)
            }
        } else {
            mBinding?.filterItems?.visibility = View.GONE
        }

        mViewModel?.selectProductId = parent.id
        mViewModel?.loadProducts(true)
        updateTextViewRes()
        mBinding?.itemSelects?.updateTextViewRes(parent.id)
    }

    /**
     * Adds one tab to the strip: 12sp text, 7dp padding on each side, 28dp high, 10dp left margin.
     * Its tag holds the category id that updateTextViewRes compares with the view model's
     * selectProductId.
     */
    fun addSecondGroupView(text: String, item: ProductCategory) {
        val textView = TextView(context)
        textView.tag = item.id
        textView.textSize = 12f
        textView.setTextColor(resources.getColor(R.color.main_text_color))
        textView.gravity = Gravity.CENTER
        textView.background = resources.getDrawable(R.drawable.bg_gray_main_2)
        textView.setPadding(
            DimenUtils.dip2px(
                context,
                7f
            ), 0, DimenUtils.dip2px(context, 7f), 0
        )
        textView.text = text
        // A tap selects this tab's category, reloads its products from the start, and syncs both
        // highlights.
        textView.setOnClickListener {
            mViewModel?.selectProductId = item.id
            mViewModel?.loadProducts(true)
            updateTextViewRes()
            mBinding?.itemSelects?.updateTextViewRes(item.id)
        }

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DimenUtils.dip2px(
                context,
                28f
            )
        )

        params.leftMargin = DimenUtils.dip2px(
            context,
            10f
        )
        mBinding?.horizontalItems?.addView(textView, params)
    }

    // Highlights the second-level tab of the selected category and scrolls it into view
    fun updateTextViewRes() {
        val childCount = mBinding?.horizontalItems?.childCount
        for (i in 0..childCount!!) {
            val child = mBinding?.horizontalItems?.getChildAt(i)
            // Only TextViews whose tag is a Long count as tabs; any other child is left alone.
            if (child is TextView && child.tag is Long) {
                // This is Kotlin equality on the boxed values, so tags and ids are compared by
                // value, not by reference.
                if (child.tag == mViewModel?.selectProductId) {
                    val left = child.left
                    mBinding?.scrollItems?.scrollTo(left, 0)
                    child.setBackgroundResource(R.drawable.bg_light_blue_2)
                    child.setTextColor(resources.getColor(R.color.main_blue))
                } else {
                    child.background = resources.getDrawable(R.drawable.bg_gray_main_2)
                    child.setTextColor(resources.getColor(R.color.color_8c8c8c))
                }
            }
        }
    }

    override fun onChange() {
        // Skips updates while the fragment is not attached, because resources and views are not
        // usable then.
        if (!isAdded) {
            return
        }
        var count = 0

        // The total is the sum of selectCount over the chosen products; counts of 2 and 3 show
        // "合计: 5 件".
        ProductCache.getInstance().selects.forEach {
            count += it.selectCount
        }
        mBinding?.amountCount?.setText("合计: " + count + " 件")
    }

    /**
     * Adapter for the first-level category list; it copies the submitted list into its own.
     */
    inner class GroupAdatper : RecyclerView.Adapter<GroupViewHolder>() {
        var items: MutableList<ProductCategory> = mutableListOf()

        fun submitList(items: List<ProductCategory>) {
            this.items.clear()
            this.items.addAll(items)
            // The whole list is redrawn, because any row's highlight can change.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            holder.onBind(items[position], position)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            return GroupViewHolder(parent)
        }

    }

    /**
     * One first-level category row; the click listener is set once, and it uses whatever onBind
     * last stored.
     */
    inner class GroupViewHolder(parent: ViewGroup?)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_article_group_item, parent, false)) {
        var category: ProductCategory? = null
        var myIndex: Int = 0

        init {
            // The tapped row becomes the selected index, the tab strip is rebuilt for it, and
            // every row is rebound so that only this one keeps the indicator.
            itemView.setOnClickListener {
                mFirstGroupIndex = myIndex
                changeSecondGroup(category!!)
                mGroupAdatper?.notifyDataSetChanged()
            }
        }

        fun onBind(category: ProductCategory, position: Int) {
            myIndex = position
            this.category = category

            val view = itemView.findViewById<TextView>(R.id.name)
            view.text = category.name

            // The selected row gets the indicator and a white background; all other rows get the
            // gray background.
            if (myIndex == mFirstGroupIndex) {
                itemView.findViewById<ImageView>(R.id.indicator).visibility = View.VISIBLE
                itemView.setBackgroundResource(R.color.main_white)
            } else {
                itemView.findViewById<ImageView>(R.id.indicator).visibility = View.INVISIBLE
                itemView.setBackgroundResource(R.color.main_backgrond_gray)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result of RESULT_OK, whatever the request code, also closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            activity?.finish()
        }
    }
    companion object {
        val ARG_OFFICE_ID = "office_id"
        /**
         * Builds the intent that opens this fragment in NomalActivity; the office id is stored
         * under ARG_OFFICE_ID, the key subscribeUi reads back.
         */
        fun buildIntent(context: Context, officeId: Long): Intent {
            val bundle = Bundle()
            bundle.putLong(ARG_OFFICE_ID, officeId)
            return NomalActivity.buildIntent(context, ArticleApplyEditFragment::class.java, bundle, "")
        }
    }
}
