/*
 * Runs one screen that both creates and edits a product, with three form pages in a ViewPager that
 * share this activity's ProductEditVM. initView reads the mode and id from the intent and asks the
 * ViewModel for options. Once requestSuccessEvent reports true, the pages are rebuilt and each is
 * given the same prepared detail. The toolbar's right text makes every page submit its own form. A
 * non-null id on createOrUpdateSuccessEvent ends the screen with RESULT_OK; in create mode it
 * first posts ProductCreatedEvent and opens the detail route.
 */
package cn.zenrorel.business.product.edit

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.databinding.ActProductDetailBinding
import cn.zenrorel.business.event.ProductCreatedEvent
import cn.zenrorel.business.product.bean.CertificateItem
import cn.zenrorel.business.product.bean.ProductDetail
import cn.zenrorel.business.product.bean.SpecificationItem
import cn.zenrorel.lib.widget.LCDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus

@Route(path = "/product/edit")
class ProductEditAct : BaseAct<ActProductDetailBinding, ProductEditVM>() {

    companion object {
        /**
         * Indexed by getPageTitle, so the order must match the order of the pages added in
         * initFragments.
         */
        val TITLES = listOf("物品信息", "资质信息", "管理设置")
    }

    /**
     * Assigned in initView, which must run before any back press reaches onBackPressed.
     */
    private lateinit var mBackDialog: Dialog

    private var mToolbarTitle: String = ""

    /**
     * Empty until requestSuccessEvent fires, so a submit click before then does nothing.
     */
    private val mFragments = mutableListOf<ProductEditBaseFragment<*>>()

    override fun getViewModelClass(): Class<ProductEditVM> = ProductEditVM::class.java

    override fun getLayoutId(): Int = R.layout.act_product_edit

    /**
     * Back never closes the screen directly; only the dialog's yes button calls finish.
     */
    override fun onBackPressed() {
        mBackDialog.show()
    }

    override fun initView() {
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        toolbar?.setOnRightTextClickListener(View.OnClickListener {
            // Each page validates on its own and calls createOrUpdate with its page key only if
            // its fields pass.
            mFragments.forEach { it.submit() }
        })
        // A missing extra or a null intent means create mode.
        mViewModel.isCreate = intent?.getBooleanExtra("isCreate", true)?:true
        if (!mViewModel.isCreate) {
            // Only edit mode reads the id, and it falls back to -1 when the extra is absent.
            intent?.getLongExtra("id", -1)?.let { mViewModel.productId = it }
        }
        // The same title is reused in the discard dialog text and the success toast.
        mToolbarTitle = if (mViewModel.isCreate) "新增物品" else "编辑物品"
        setToolbarTitle(mToolbarTitle)
        mBackDialog = LCDialog.create(
            this,
            "要放弃${mToolbarTitle}吗?",
            onYesClick = View.OnClickListener {
                finish()
            }
        )
        mViewModel.getProductOptions()
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.requestSuccessEvent.observe(this, Observer { success ->
            if (success != true) return@Observer
            // The value may be null, for example in create mode, and setInitialValue then builds a
            // default.
            initFormView(mViewModel.productDetail.value)
        })
        mViewModel.createOrUpdateSuccessEvent.observe(this, Observer { id ->
            id?.also {
                if (mViewModel.isCreate) {
                    // 创建成功后发事件
                    EventBus.getDefault().post(ProductCreatedEvent())
                    // Only a newly created product opens the detail page, using the id that came
                    // back.
                    ARouter.getInstance().build("/product/detail")
                        .withLong("id", it)
                        .navigation()
                }
                ToastUtils.showShort(mToolbarTitle + "成功")
                setResult(Activity.RESULT_OK)
                finish()
            }

        })
    }

    private fun initFormView(detail: ProductDetail?) {
        initFragments()
        initViewPager()
        setInitialValue(detail)
    }

    private fun setInitialValue(detail: ProductDetail?) {
        // A null detail becomes a new one with isEnabled true.
        val productDetail = detail?.copy() ?: ProductDetail(isEnabled = true)
        // 若规格为空则设为默认，并默认勾选
        if (productDetail.specifications.isNullOrEmpty()) {
            productDetail.specifications = mutableListOf(SpecificationItem(isEnabled = true))
        }
        val certificates = mutableListOf<CertificateItem>()
        // Each certificate is copied with certificateId and targetId set to null. For example, two
        // loaded certificates become two entries with both ids null. A null list becomes an empty
        // one.
        productDetail.certificates?.forEach {
            certificates.add(
                it.copy(
                    certificateId = null,
                    targetId = null
                )
            )
        }
        productDetail.certificates = certificates
        mFragments.forEach {
            it.setInitialValue(productDetail)
        }
    }

    private fun initFragments() {
        // Clearing first keeps the list at exactly three pages even if the success event fires
        // again.
        mFragments.clear()
        mFragments.add(ProductBaseEditFragment())
        mFragments.add(ProductQualificationEditFragment())
        mFragments.add(ProductSettingEditFragment())
    }

    private fun initViewPager() {
        findViewById<ViewPager>(R.id.viewPager).apply {
            // A limit of 2 keeps both other pages alive around any current one, so all three forms
            // exist when submit runs.
            offscreenPageLimit = 2
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment = mFragments[position]

                override fun getPageTitle(position: Int): CharSequence? = TITLES[position]

                // Fixed at 3, which must match both the size of mFragments and TITLES.
                override fun getCount(): Int = 3
            }
        }
    }
}
