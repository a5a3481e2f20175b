/*
 * Backs a product create/edit screen split across three form pages, whose keys are defined in the
 * companion. getProductOptions first reads preset flags synchronously. It then runs, in order
 * inside one coroutine, the product detail load, the category load and the system-setting load.
 * After that it posts requestSuccessEvent. Each page later hands its values to createOrUpdate;
 * only once every page has reported in are the values merged into one ProductDetail and saved,
 * with createOrUpdateSuccessEvent carrying the saved id.
 */
package cn.zenrorel.business.product.edit

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.base.CommonIdParam
import cn.zenrorel.business.base.CommonOfficeIdParam
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.base.SystemSettingItem
import cn.zenrorel.business.product.api.ProductApi
import cn.zenrorel.business.product.bean.ProductCategory
import cn.zenrorel.business.product.bean.ProductDetail
import cn.zenrorel.business.product.bean.ProductSystemSetting
import cn.zenrorel.business.product.bean.SpecificationItem
import cn.zenrorel.lib.core.util.BooleanUtil
import cn.zenrorel.lib.widget.Option
import cn.zenrorel.lib.widget.field.LevelSelectorField
import cn.zenrorel.service.bean.Preset
import cn.zenrorel.service.util.PresetDataManage
import cn.zenrorel.service.util.Session

class ProductEditVM(application: Application) : BaseVM(application) {
    /**
     * Only read in createProductParam: when false, productId is copied into the object being
     * saved.
     */
    var isCreate = true //是否是新增商品（默认是）
    /**
     * While this stays at DEFAULT_PRODUCT_ID, getProduct makes no request and productDetail stays
     * null.
     */
    var productId: Long = DEFAULT_PRODUCT_ID //商品数据ID（默认是-1）
    val requestSuccessEvent by lazy { MutableLiveData<Boolean?>().apply { value = null } } // - 完成所有请求事件

    // <editor-fold desc="基本信息">
    val officeId by lazy { Session.getInstance(getApplication<Application>())?.currentOffice?.id }
    val productDetail by lazy { MutableLiveData<ProductDetail?>().apply { value = null } } //商品详情数据
    val isEnableUnicodeManagementService by lazy { MutableLiveData<Boolean>().apply { value = false } } // - 是否启用一物一码管理（默认false）
    val productCategory by lazy { MutableLiveData<List<ProductCategory>?>().apply { value = null } } // - 商品类目数据
    val categoryOptions1: MutableList<Option<String>> = mutableListOf() // - 商品类目选项（1级类目）
    val categoryOptions2: MutableList<MutableList<Option<String>>> = mutableListOf() // - 商品类目选项（2级类目）
    val categoryOptions3: MutableList<MutableList<MutableList<Option<String>>>> = mutableListOf() // - 商品类目选项（3级类目）
    val isProductEnabled by lazy { MutableLiveData<Boolean?>().apply { value = null } } // - 商品是否有启用的规格（默认null）
    val curSelectedCategoryOptions: MutableList<Option<String>> = mutableListOf() // - 当前选中的产品类目选项
    val brandOptions: MutableList<Option<String>> = mutableListOf() // - 品牌选项（从商品系统设置里获取）
    val specOptions by lazy { MutableLiveData<List<Option<String>>?>().apply { value = null } } // - 商品规格选项
    val isInBatchEnabledVisible by lazy { MutableLiveData<Boolean>().apply { value = false } } //批次入库开关是否显示(默认隐藏)
    val isInBatchEnabled by lazy { MutableLiveData<Boolean>().apply { value = false } } // 是否启用批次入库（默认false）
    val isBatchNoEnabled by lazy { MutableLiveData<Boolean>().apply { value = false } } // - 是否启用批次号（默认false）
    val isExpiredDateEnabled by lazy { MutableLiveData<Boolean>().apply { value = false } } // - 是否启用过期日期（默认false）
    val valuationType by lazy { MutableLiveData<Int?>().apply { value = null } } // - 成本计价方式
    val valuationTypeHint by lazy {
        MutableLiveData<String>().apply {
            value = "当每次入库单价与结存单价不同时就需要重新计算一次加权平均价，并据此计算下次入库前的存货成本和出库成本"
        }
    } //成本计价方式提示内容
    // </editor-fold>

    // <editor-fold desc="专业信息">
    val isCritical by lazy { MutableLiveData<Boolean>().apply { value = false } } // - 专业信息-是否三类（默认false）
    /**
     * Filled from the system setting's productCodeMgr entries, keyed by itemName; a repeated name
     * keeps the last entry's value.
     */
    val productCodeMgrMap: HashMap<String, Boolean> = hashMapOf() // - 专业信息-一物一码管理（HashMap）
    val unicodeGenerateModeVisible by lazy { MutableLiveData<Boolean>().apply { value = false } } // - 专业信息-一物一码生成方式显示/隐藏（默认false）
    val isReusableVisible by lazy { MutableLiveData<Boolean>().apply { value = false } } // - 专业信息-一物一码是否可重复使用显示/隐藏（默认false）
    val unicodeGenerateMode by lazy { MutableLiveData<String?>().apply { value = null } } // - 一物一码生成方式（默认null）
    val isReusable by lazy { MutableLiveData<Boolean>().apply { value = false } } // - 专业信息-一物一码是否可重复使用（默认false）
    //</editor-fold>

    // <editor-fold desc="证书信息">
    val productSystemSetting by lazy { MutableLiveData<ProductSystemSetting?>().apply { value = null } } // - 商品系统设置
    // </editor-fold>

    val createOrUpdateSuccessEvent by lazy { MutableLiveData<Long?>().apply { value = null } } //创建或更新成功时的事件

    private val productApi by lazy { ProductApi.create(application) } // - ProductApi 实例

    /**
     * Starts all true, so isAllImagesSuccess holds until some page reports a failed upload through
     * setUploadResult.
     */
    private val mUploadResult: HashMap<String, Boolean> = hashMapOf( //图片上传结果（默认都是成功）
        KEY_BASE_INFO to true,
        KEY_CERT_INFO to true,
        KEY_SETTING_INFO to true,
    )
    /**
     * Starts all false; a page's flag turns true when it calls createOrUpdate, and all flags
     * return to false once a save is triggered.
     */
    private val mValidateResult: HashMap<String, Boolean> = hashMapOf( //表单验证结果（有效性）
        //键表示页面Fragment所对应的key
        KEY_BASE_INFO to false,
        KEY_CERT_INFO to false,
        KEY_SETTING_INFO to false,
    )
    /**
     * Latest submitted values per page key; a page submitting again replaces its earlier map.
     */
    private val mFormValues: HashMap<String, HashMap<String, Any?>> = hashMapOf() //表单数据

    override fun initData() {}

    /**
     * 获取商品相关选项
     * - 所有请求依次完成后通知成功
     */
    fun getProductOptions() {
        // Runs before the coroutine starts, so the preset flags are already set when the requests
        // begin.
        getPresetConfig()
        launchUI {
            getProduct()
            // Must follow getProduct, because building the category options reads productDetail's
            // categoryId to find the current selection.
            getProductCategory()
            getProductSystemSetting()
            // Posted after all three requests have returned, whatever data they produced.
            requestSuccessEvent.postValue(true)
        }
    }

    /**
     * 加载商品详情（编辑模式）
     */
    private suspend fun getProduct() {
        if (productId == DEFAULT_PRODUCT_ID) {
            //未传入商品ID数据的情况下，直接跳过
            return
        }

        val result = request { productApi.getProduct(CommonIdParam(productId)) }
        val productData: ProductDetail? = result?.data
        // Spec options are built from the loaded specifications before productDetail is published.
        updateSpecOptions(productData?.specifications)
        productDetail.value = productData
    }

    /**
     * 加载商品类目并初始化类目选项
     */
    private suspend fun getProductCategory() {
        val result = request {
            productApi.getProductCategory()
        }
        val productCategories: CommonPagingBean<ProductCategory>? = result?.data
        productCategory.value = productCategories?.items

        //初始化类目选项
        initCategoryOptions(productDetail.value?.categoryId, productCategory.value)
    }

    /**
     * Builds three index-aligned lists for a three-level selector. categoryOptions2[i] holds the
     * children of categoryOptions1[i], and categoryOptions3[i][j] holds the children of
     * categoryOptions2[i][j]; each child list starts with EMPTY_OPTION. For example, a top
     * category A whose child B has children C and D gives options1 [A], options2 [[EMPTY, B]] and
     * options3 [[[EMPTY], [EMPTY, C, D]]]. A selected id of C appends A, B, C to
     * curSelectedCategoryOptions.
     */
    private fun initCategoryOptions(curSelectedCategoryId: Long?, categories: List<ProductCategory>?) {
        categories?.apply {
            // This return leaves initCategoryOptions itself, because apply is inlined; an empty or
            // null list leaves every option list unchanged.
            if (this.isEmpty()) return

            //用一个默认选项作为每个子菜单的第一项数据
            val emptyOption = LevelSelectorField.EMPTY_OPTION

            for (item1 in this) {
                val option1 = item1.convertOption()
                val id1 = item1.id
                if (curSelectedCategoryId == id1) {
                    curSelectedCategoryOptions.add(option1)
                }

                // options3 starts with a one-element list so its index 0 pairs with the
                // EMPTY_OPTION at index 0 of options2.
                val options3: MutableList<MutableList<Option<String>>> = mutableListOf(mutableListOf(emptyOption))
                val options2: MutableList<Option<String>> = mutableListOf(emptyOption)
                // A level-1 item with no children still gets options2 [EMPTY] and options3
                // [[EMPTY]].
                item1.items?.takeIf { it.isNotEmpty() }?.forEach { item2 ->
                    val option2 = item2.convertOption()
                    val id2 = item2.id
                    if (curSelectedCategoryId == id2) {
                        // When the match is at level 2, the full path from level 1 is recorded,
                        // not just the matched option.
                        curSelectedCategoryOptions.add(option1)
                        curSelectedCategoryOptions.add(option2)
                    }

                    val childOptions: MutableList<Option<String>> = mutableListOf(emptyOption)
                    item2.items?.takeIf { it.isNotEmpty() }?.forEach { item3 ->
                        val option3 = item3.convertOption()
                        val id3 = item3.id
                        if (curSelectedCategoryId == id3) {
                            // When the match is at level 3, the full three-option path is
                            // recorded.
                            curSelectedCategoryOptions.add(option1)
                            curSelectedCategoryOptions.add(option2)
                            curSelectedCategoryOptions.add(option3)
                        }

                        childOptions.add(option3)
                    }
                    options2.add(option2)
                    options3.add(childOptions)
                }

                categoryOptions1.add(option1)
                categoryOptions2.add(options2)
                categoryOptions3.add(options3)
            }
        }
    }


    /**
     * 获取产品系统设置数据
     */
    private suspend fun getProductSystemSetting() {
        val result = request {
            productApi.getSystemSettingItems(CommonOfficeIdParam(officeId))
        }
        val data: ProductSystemSetting? = result?.data
        // Only adds or overwrites entries; keys from earlier calls are never removed.
        productCodeMgrMap.let {
            data?.productCodeMgr?.forEach { item ->
                it[item.itemName] = BooleanUtil.from(item.itemValue)
            }
        }

        productSystemSetting.value = data

        //初始化数据
        initBrandOptions(productSystemSetting.value?.productBrands)
    }

    /**
     * 初始化品牌选项
     */
    private fun initBrandOptions(productBrands: List<SystemSettingItem>?) {
        // Each brand becomes an option whose label and value are both its itemName; a null or
        // empty list adds nothing.
        productBrands?.apply {
            if (this.isEmpty()) return

            val items = mutableListOf<Option<String>>()
            this.forEach {
                items.add(Option(it.itemName, it.itemName))
            }
            brandOptions.addAll(items)
        }
    }

    /**
     * 从预设中获取配置
     */
    private fun getPresetConfig() {
        val util  = PresetDataManage.getInstance(getApplication())
        // With no current office, none of the preset flags change and they keep their false
        // defaults.
        officeId?.let {
            val preset: Preset = util.getPreset(it)
            // The batch-inbound switch is shown exactly when the preset enables it, and it starts
            // switched on in that case.
            isInBatchEnabledVisible.value = preset.isInventoryInBatchEnabled
            isInBatchEnabled.value = preset.isInventoryInBatchEnabled
            isEnableUnicodeManagementService.value = preset.isProductUnicodeManagementEnabled
        }

    }

    //<editor-fold desc="表单字段">
    fun setUploadResult(pageKey: String, result: Boolean) {
        mUploadResult[pageKey] = result
    }

    /**
     * True only if no page has recorded a false upload result.
     */
    fun isAllImagesSuccess() = mUploadResult.values.all { it }

    /**
     * 创建或更新
     * <p>键为页面的 Tag</p>
     */
    fun createOrUpdate(pageKey: String, values: HashMap<String, Any?>) {
        // Each page calls this on its own submit. Example: base submits → {base true, cert false,
        // setting false}, so nothing is saved; once cert and then setting submit, all flags are
        // true and a save starts.
        mFormValues[pageKey] = values
        mValidateResult[pageKey] = true

        val isAllValid = mValidateResult.values.all { it }
        if (isAllValid) {
            //验证全部通过的情况下，重置结果
            resetValidateResult()
            //验证通过，合并数据并提交
            val productValues = createProductParam()
            createOrUpdate(productValues)
        }
    }

    /**
     * 构造获取 ProductDetail
     */
    private fun createProductParam(): ProductDetail {
        //合并参数
        val productValues = hashMapOf<String, Any?>()
        // Pages are merged into one flat map; if two pages use the same key, the value kept
        // depends on the HashMap's iteration order.
        mFormValues.forEach {
            productValues.putAll(it.value)
        }
        //创建 ProductDetail 数据对象
        val productDetail = ProductDetail.from(productValues)

        //创建新商品的情况下，未用到商品ID字段
        if (!isCreate) {
            //构造编辑商品需要的Value
            productDetail.id = productId
        }

        //基础信息
        productDetail.apply {
            //门店消息
            officeId = Session.getInstance(getApplication<Application>()).currentOffice.id
            //类目信息（根据类目ID查找类目名称）
            category = getCategoryLabel(categoryId)
            //沿用原商品数据的 zenroRel 标识
            isZenroRel = this@ProductEditVM.productDetail.value?.isZenroRel
            //证书的是否启用状态字段处理
            certificates?.run {
                this.forEach {
                    // An isEnabled of null counts as not enabled.
                    val isEnabled = it.isEnabled == true

                    // Enabled certificates get targetType 1, and all others get 2.
                    it.targetType = if (isEnabled) { 1 } else { 2 }
                    it.description = it.name
                }
            }
            //原始证书数据标记删除后添加到处理后的证书数据尾部
            this@ProductEditVM.productDetail.value?.let {
                // The loaded certificates are flagged isDelete and appended after the edited ones.
                // If the edited list is null, the safe call skips the append.
                it.certificates?.apply {
                    //原始证书全部标记为删除
                    this.forEach { item -> item.isDelete = true  }
                    // 追加到编辑后的数据里
                    certificates?.addAll(this)
                }
            }
        }

        return productDetail
    }

    /**
     * Only values change while iterating, so the map's key set stays the same.
     */
    private fun resetValidateResult() {
        mValidateResult.forEach {
            mValidateResult[it.key] = false
        }
    }
    //</editor-fold>

    private fun createOrUpdate(param: ProductDetail) {
        launchUI {
            // Saving covers both create and edit: whether an id is set in param decides which one
            // it is.
            val result = request(EventBehaviorType.UNCLOSED_DIALOG) {
                productApi.saveProduct(param)
            }
            val productDetail: ProductDetail? = result?.data
            // Observers receive the id from the response, or null when the response carries no
            // data.
            createOrUpdateSuccessEvent.value = productDetail?.id
        }
    }

    private fun getCategoryLabel(categoryId: Long?): String? {
        return findCategoryItem(categoryId, productCategory.value)?.name
    }

    /**
     * Depth-first search through the category tree; the first item whose id equals categoryId
     * wins, checking a parent before its children.
     */
    private fun findCategoryItem(categoryId: Long?, categories: List<ProductCategory>?): ProductCategory? {
        categories?.forEach {
            if (categoryId == it.id) {
                return it
            }
            if (!it.items.isNullOrEmpty()) {
                val item = findCategoryItem(categoryId, it.items)
                if (item != null) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * 规格列表中的任意一条为有效值启用时，商品则有效
     */
    fun updateProductEnable(specList: List<Any?>?) {
        // A null or empty list leaves the product disabled.
        var productEnabled = false

        specList?.run {
            for (item in this) {
                // Every element must be a SpecificationItem; any other element makes the cast
                // throw.
                val spec = item as SpecificationItem
                if (spec.isEnabled) {
                    productEnabled = true
                    break
                }
            }
        }

        // The value is set only on a change, so observers are not notified again with the same
        // value.
        if (isProductEnabled.value != productEnabled) {
            isProductEnabled.value = productEnabled
        }
    }

    /**
     * 更新规格选项（有效的）
     */
    fun updateSpecOptions(specList: List<Any?>?) {
        // A null list sets specOptions to null rather than to an empty list.
        val options = specList?.let {
            val items = mutableListOf<Option<String>>() //空规格列表
            for (item in it) {
                val spec = item as SpecificationItem
                val specAndUnit = spec.getSpecAndUnit()
                // A spec becomes an option only when it is enabled and has a non-empty
                // spec-and-unit text; that text serves as both label and value.
                if (spec.isEnabled && !specAndUnit.isNullOrEmpty()) {
                    //有效规格信息才能作为选项加入
                    items.add(Option(specAndUnit, specAndUnit))
                }
            }
            items
        }
        specOptions.value = options
    }

    companion object {
        //默认的商品ID（表示新建商品，非编辑商品）
        const val DEFAULT_PRODUCT_ID = -1L

        //表单页面唯一键
        const val KEY_BASE_INFO = "base"
        const val KEY_CERT_INFO = "cert"
        const val KEY_SETTING_INFO = "setting"
    }
}
