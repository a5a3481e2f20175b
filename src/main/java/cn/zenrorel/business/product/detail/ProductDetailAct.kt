/*
 * Hosts the product detail screen. It reads a product id and an edit-visibility flag from the
 * launching intent, asks the view model to load the product, and builds three tab pages once a
 * non-null detail arrives. The toolbar's right text opens the edit route for a result. A RESULT_OK
 * returned under REQ_EDIT starts another load, which runs the observer again and rebuilds the
 * toolbar listener, the fragment list and the pager adapter. The tab fragments reuse this
 * activity's view model, so they all see the same productDetail.
 */
package cn.zenrorel.business.product.detail

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.databinding.ActProductDetailBinding
import cn.zenrorel.business.product.bean.ProductDetail
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.service.util.EventBuilder
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout

@Route(path = "/product/detail")
class ProductDetailAct : BaseAct<ActProductDetailBinding, ProductDetailVM>() {

    /**
     * Refilled on each non-null detail; the pager adapter looks pages up here by position, so the
     * order must match TITLES.
     */
    private val mFragments = ArrayList<Fragment>()

    companion object {
        // Used both when starting the edit route and when matching its result in onActivityResult.
        const val REQ_EDIT = 9527

        val TITLES = listOf("物品信息", "资质信息", "管理设置")
    }


    override fun getViewModelClass(): Class<ProductDetailVM> {
        return ProductDetailVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_product_detail
    }


    override fun initView() {

        // The tabs take their labels from the adapter's getPageTitle once an adapter is set.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        intent?.let {
            // Falls back to 0 when the intent carries no id extra.
            val id = it.getLongExtra("id", 0)
            mViewModel.productId = id
        }
        intent?.let {
            // The edit text is shown unless the caller passes false.
            val showEdit = it.getBooleanExtra("showEdit", true)
            toolbar?.setRightTextVisibility(showEdit)
        }
        // Runs only after productId has been set above.
        mViewModel.getProduct()
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.productDetail.observe(this) {
            if (it == null) {
                return@observe
            }
            initToolbar()
            initFragments()
            initViewPager()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from edit reloads the product; a cancelled edit keeps the
        // current detail.
        if (requestCode == REQ_EDIT && resultCode == Activity.RESULT_OK) {
            mViewModel.getProduct()
        }

    }

    private fun initFragments() {
        mFragments.clear()
        mFragments.add(ProductBaseInfoFragment())
        mFragments.add(ProductQualificationInfoFragment())
        mFragments.add(ProductSettingInfoFragment())
    }


    private fun initViewPager() {
        findViewById<TabLayout>(R.id.tabLayout).setViewVisible(true)
        // With three pages, a limit of 2 keeps both other pages alive from any selected page, so
        // every tab keeps its observer attached.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return TITLES[position]
            }

            override fun getCount(): Int {
                // Fixed at 3 to match the three fragments and the three TITLES; changing the set
                // of pages means changing all three together.
                return 3
            }
        }

    }

    private fun initToolbar() {
        toolbar?.setOnRightTextClickListener {
            // The id falls back to 0L if no detail is loaded. The click event is posted after
            // navigation has been requested.
            ARouter.getInstance()
                    .build("/product/edit")
                    .withBoolean("isCreate", false)
                    .withLong("id", mViewModel.productDetail.value?.id ?: 0L)
                    .navigation(this, REQ_EDIT)
            val eventBuilder = EventBuilder("ItemeditClick")
            eventBuilder.postEvent()

        }
    }
}
