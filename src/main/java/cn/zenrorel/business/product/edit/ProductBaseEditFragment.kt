/*
 * Builds the base-info step of the product edit form. initView sets the validation rules and value
 * converters on the FormView, builds each specification row of the FormFieldArray, and wires up
 * image upload and the add button. initObserver fills the category and brand selectors once the
 * view model reports a successful request, and copies the enabled flag into every row. Rows read
 * category, unit and visibility data from mViewModel while they are built, so rows built before
 * that data arrives are refreshed through updateItemViews.
 */
package cn.zenrorel.business.product.edit

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.zenrorel.business.R
import cn.zenrorel.business.databinding.FragmentProductBaseEditBinding
import cn.zenrorel.business.product.bean.ProductDetail
import cn.zenrorel.business.product.bean.SpecificationItem
import cn.zenrorel.business.util.UploadUtils
import cn.zenrorel.lib.core.databinding.setViewInvisible
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.lib.widget.LCDialog
import cn.zenrorel.lib.widget.OnValueChangeListener
import cn.zenrorel.lib.widget.Option
import cn.zenrorel.lib.widget.field.ImagePickerField
import cn.zenrorel.lib.widget.field.LevelSelectorField
import cn.zenrorel.lib.widget.field.SelectorField
import cn.zenrorel.lib.widget.form.FormField
import cn.zenrorel.lib.widget.form.FormFieldArray
import cn.zenrorel.lib.widget.form.FormView
import cn.zenrorel.lib.widget.form.IFormField
import cn.zenrorel.lib.widget.form.IFormView
import cn.zenrorel.lib.widget.form.adapter.LevelSelectorValueConvertAdapter
import cn.zenrorel.lib.widget.form.adapter.SingleImagePickerValueConvertAdapter
import cn.zenrorel.lib.widget.form.validate.LongScheme
import cn.zenrorel.lib.widget.form.validate.ObjectScheme
import cn.zenrorel.lib.widget.form.validate.StringScheme
import cn.zenrorel.lib.widget.form.validate.ValidateSchemeFactory

/**
 * 商品基础信息编辑
 */
class ProductBaseEditFragment : ProductEditBaseFragment<FragmentProductBaseEditBinding>() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_product_base_edit
    }

    override fun initView() {
        super.initView()
        //初始化 表单校验规则及值转换
        requireView().findViewById<FormView>(R.id.formView).apply {
            // The schema keys must match the form's field names. Specifications are checked row by
            // row, and each row needs both a specification name and a unit.
            validationScheme = ValidateSchemeFactory.form().shape(
                "name" to StringScheme().required("请输入商品名称"),
                "producer" to StringScheme().required("请选择品牌"),
                "categoryId" to LongScheme().required("请选择所属类目"),
                "specifications" to ValidateSchemeFactory.array().of(ObjectScheme().shape(
                    "specification" to ValidateSchemeFactory.string().required("请输入规格名称"),
                    "unit" to ValidateSchemeFactory.string().required("请选择单位")
                ))
            )
            setValueConvertAdapter(IFormView.FieldType.FILE_UPLOAD,SingleImagePickerValueConvertAdapter())
            // encode keeps only the deepest selected level: for a path with values "10", "1002",
            // "100205" the stored categoryId is 100205. A null or empty selection gives null.
            setValueConvertAdapter(IFormView.FieldType.LEVEL_SELECTOR,object : LevelSelectorValueConvertAdapter<Long>{
                override fun encode(rawValue: List<Option<String>>?): Long? {
                    return if(rawValue.isNullOrEmpty()){
                        null
                    }else{
                        rawValue.last().value.toLong()
                    }
                }

                // decode ignores the stored id and returns the view model's current option path.
                // That path must be filled before the form shows the category.
                override fun decode(value: Long?): MutableList<Option<String>> {
                    return mViewModel.curSelectedCategoryOptions
                }
            })
        }
        requireView().findViewById<FormFieldArray>(R.id.vFormFieldArray).apply {
            // The binder runs once per row with that row's index, so index 0 is titled "规格1".
            setItemViewLayoutId(R.layout.fragment_product_base_edit_sepc_item,{formFieldArray, itemView, index ->
                //改变规格标题
                itemView.findViewById<TextView>(R.id.tvTitle).text = "规格${index + 1}"
                val deleteView = itemView.findViewById<View>(R.id.tvDelete)
                deleteView.setOnClickListener {
                    LCDialog.create(it.context,"确认删除该规格？", onYesClick = View.OnClickListener {
                        // The row is removed by the index captured when it was bound. The spec
                        // options are then rebuilt from the remaining array value.
                        formFieldArray.remove(index)
                        mViewModel.updateSpecOptions(formFieldArray.value) }).show()
                }
                //根据规格item数控制删除按钮的显示
                deleteView.setViewInvisible(formFieldArray.valueSize > 1)
                //工福编码产品 所有字段都不可编辑
                val isZenroRel = (mViewModel.productDetail.value as ProductDetail?)?.isZenroRel ?: false
                // A missing product detail counts as editable, so rows bound before the detail
                // loads stay editable until they are rebound.
                val isEditable = !isZenroRel

                itemView.findViewById<SelectorField>(R.id.vUnit).apply {
                    this.editable = isEditable
                    setOptions(getSpecUnitOptions())
                }
                itemView.findViewById<FormField<*>>(R.id.vName).editable = isEditable
                itemView.findViewById<FormField<*>>(R.id.vLocation).editable = isEditable
                itemView.findViewById<FormField<*>>(R.id.vProducerCode).editable = isEditable

                //根据租户系统设置来控制字段是否隐藏
                for((key,value) in mViewModel.productCodeMgrMap){
                    // Each key of productCodeMgrMap is matched against a view tag in the row
                    // layout, and its Boolean sets that view's visibility.
                    val viewWithTag = itemView.findViewWithTag<View>(key)
                    viewWithTag.setViewVisible(value)
                }
            })
            // Whenever the array's value changes, both the enabled state and the spec options are
            // recomputed from the full list of row values.
            addOnValueChangeListener(object : OnValueChangeListener<IFormField<List<Any?>>,List<Any?>>{
                override fun onValueChange(view: IFormField<List<Any?>>, value: List<Any?>?) {
                    //更新 产品启用状态
                    mViewModel.updateProductEnable(value)
                    //更新 规格选项
                    mViewModel.updateSpecOptions(value)
                }
            })
        }

        requireView().findViewById<ImagePickerField>(R.id.vImageUrl).apply {
            // The picker's upload hook hands the local file path to UploadUtils and returns its
            // result as the field's image value.
            uploadFunction = { _, filePath ->
                UploadUtils.uploadImage(requireContext(),filePath)!!
            }
        }

        requireView().findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            // A new row takes the product's current enabled flag, or false while the flag is
            // unknown, so it matches rows set by the isProductEnabled observer.
            val isEnabled = mViewModel.isProductEnabled.value ?: false
            requireView().findViewById<FormFieldArray>(R.id.vFormFieldArray).push(
                SpecificationItem(isEnabled = isEnabled)
            )
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Only a true event refreshes the selectors and rows. False or null events are ignored.
        mViewModel.requestSuccessEvent.observe(this, Observer {
            if(it != true) return@Observer
            //更新分类信息数据
            requireView().findViewById<LevelSelectorField>(R.id.vCategory).apply {
                setOptions(mViewModel.categoryOptions1,mViewModel.categoryOptions2,mViewModel.categoryOptions3)
            }
            //更新品牌选项数据
            requireView().findViewById<SelectorField>(R.id.vBrand).apply {
                setOptions(mViewModel.brandOptions)
            }
            //数据请求成功，update item view，item view可见性会根据fromView的状态绑定
            requireView().findViewById<FormFieldArray>(R.id.vFormFieldArray).apply {
                updateItemViews()
            }
        })
        mViewModel.isProductEnabled.observe(this, Observer {
            if(it == null) return@Observer
            //需要更新每个item的isEnabled属性
            requireView().findViewById<FormFieldArray>(R.id.vFormFieldArray).apply {
                // The same enabled value is written into the isEnabled field of every existing
                // row. A null flag is skipped, so rows keep their current values until the flag is
                // known.
                setItemFieldValue("isEnabled",it)
            }
        })
    }


    /**
     * Turns the system unit settings into options, using each unit's itemName as both label and
     * value. Without settings the list is empty, and the unit selector offers no choices.
     */
    private fun getSpecUnitOptions(): List<Option<String>>{
        val productUnits = mViewModel.productSystemSetting.value?.productUnits
        if(productUnits == null){
            return emptyList()
        }else{
            val result = ArrayList<Option<String>>(productUnits.size)
            for(productUnit in productUnits){
                result.add(Option(productUnit.itemName,productUnit.itemName))
            }
            return result
        }
    }

    override fun getPageKey(): String {
        return PAGE_KEY
    }

    /**
     * PAGE_KEY is the fixed key that getPageKey returns for this step.
     */
    companion object{
        private const val PAGE_KEY = "base"
    }
}
