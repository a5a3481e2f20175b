/*
 * Builds the certificate step of product editing. It is a form whose certificates list is checked
 * item by item, with a repeating item layout filled from the shared view model. Each item binding
 * numbers its title, wires a confirmed delete, hides the spec selector for enabled items and
 * uploads images through UploadUtils. An adapter converts picker images to and from
 * CertificateImageItem values. Adding an item pushes an enabled CertificateItem and hides the
 * empty view, while observers on productDetail and specOptions hide the empty view or rebind the
 * item views when data arrives.
 */
package cn.zenrorel.business.product.edit

import android.view.View
import android.widget.TextView

import cn.zenrorel.business.R
import cn.zenrorel.business.databinding.FragmentProductQualificationEditBinding
import cn.zenrorel.business.product.bean.CertificateImageItem
import cn.zenrorel.business.product.bean.CertificateItem
import cn.zenrorel.business.util.UploadUtils
import cn.zenrorel.lib.core.databinding.setViewInvisible
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.lib.widget.LCDialog
import cn.zenrorel.lib.widget.field.ImagePickerField
import cn.zenrorel.lib.widget.field.SelectorField
import cn.zenrorel.lib.widget.form.FormFieldArray
import cn.zenrorel.lib.widget.form.FormView
import cn.zenrorel.lib.widget.form.IFormView
import cn.zenrorel.lib.widget.form.adapter.ImagePickerValueConvertAdapter
import cn.zenrorel.lib.widget.form.validate.ListScheme
import cn.zenrorel.lib.widget.form.validate.ObjectScheme
import cn.zenrorel.lib.widget.form.validate.ValidateError
import cn.zenrorel.lib.widget.form.validate.ValidateSchemeFactory

import com.blankj.utilcode.util.ReflectUtils

class ProductQualificationEditFragment :
    ProductEditBaseFragment<FragmentProductQualificationEditBinding>() {
    /**
     * Validates every field of a [CertificateItem]; the spec field is skipped for enabled items.
     */
    private class SpecAndUnitScheme : ObjectScheme() {
        @Suppress("UNCHECKED_CAST")
        override fun validate(value: Any?): List<ValidateError> {
            // When ignore is set or the value is null, no errors are reported. Otherwise each
            // declared field of the item is read by reflection and checked against the scheme
            // registered for that name; fields with no scheme are passed over.
            return value?.takeIf { !ignore }?.run {
                val result = mutableListOf<ValidateError>()
                value as CertificateItem
                value.javaClass.declaredFields.forEach {
                    val fieldName = it.name
                    val fieldValue = ReflectUtils.reflect(this).field(fieldName).get<Any>()
                    val scheme = getFieldScheme(fieldName)
                    if (scheme != null) {
                        // Ignore is reassigned for every field on every call, so only specAndUnit
                        // is skipped, and only when isEnabled is exactly true; a null or false
                        // isEnabled still requires a spec.
                        scheme.ignore = value.isEnabled == true && fieldName == "specAndUnit"
                        result.addAll(scheme.validate(fieldValue))
                    }
                }

                result
            } ?: emptyList()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_qualification_edit
    }

    override fun initView() {
        super.initView()
        view!!.findViewById<FormView>(R.id.formView)
            .validationScheme = (
                ValidateSchemeFactory.form().shape(
                    "certificates" to ListScheme().of(
                        SpecAndUnitScheme().shape(
                            "name" to ValidateSchemeFactory.string().required("请输入名称"),
                            "code" to ValidateSchemeFactory.string().required("请输入编号"),
                            "expiredDate" to ValidateSchemeFactory.string().required("请选择过期时间"),
                            "specAndUnit" to ValidateSchemeFactory.string().required("请选择规格"),
                            "imageItems" to ValidateSchemeFactory.array().required("请上传资质证书")
                        )
                    )
                )
            )

        val fArray = view!!.findViewById<FormFieldArray>(R.id.vFormFieldArray)
        fArray.apply {
            // The binder runs for each item with its zero-based index, so the item at index 0 gets
            // the number 1 in its title.
            setItemViewLayoutId(R.layout.fragment_product_qualification_edit_item) { fieldArray, itemView, index ->
                itemView.findViewById<TextView>(R.id.tvTitle)
                    .setText("资质信息${index + 1}")
                itemView.findViewById<View>(R.id.tvDelete).run {
                    this.setOnClickListener {
                        // Removal happens only from the dialog's yes action, and it uses the index
                        // captured when this item view was bound.
                        LCDialog.create(this.context, "确认删除该资质？", onYesClick = {
                            fieldArray.remove(index)
                        }).show()
                    }
                    // Whether the delete control is visible depends on whether the array holds
                    // more than one value.
                    setViewInvisible(fieldArray.valueSize > 1)
                }

                itemView.findViewById<SelectorField>(R.id.vSpec).run {
                    // A missing isEnabled counts as false, so the selector shows. This matches the
                    // scheme, which skips specAndUnit only for enabled items.
                    val isEnabled =
                        fieldArray.getItemFieldValue<Boolean?>(index, "isEnabled") ?: false
                    setViewVisible(!isEnabled)
                    this.setOptions(mViewModel.specOptions.value)
                }

                itemView.findViewById<ImagePickerField>(R.id.vImageUrl).apply {
                    // The non-null assertion makes a null upload result throw instead of producing
                    // an image.
                    this.uploadFunction = { _, path ->
                        UploadUtils.uploadImage(requireContext(), path)!!
                    }
                }
            }

            setValueConvertAdapter(
                IFormView.FieldType.FILE_UPLOAD,
                object : ImagePickerValueConvertAdapter<List<CertificateImageItem>> {
                    // Picker images become CertificateImageItem(id, url); a null list stays null.
                    override fun encode(rawValue: List<ImagePickerField.Image>?): List<CertificateImageItem>? {
                        return rawValue?.map { CertificateImageItem(it.id, it.url) }
                    }

                    override fun decode(value: List<CertificateImageItem>?): List<ImagePickerField.Image>? {
                        // Decoded images carry no local path, only the stored picture id and URL.
                        return value?.map { ImagePickerField.Image(it.pictureId, path = null, it.imgUrl) }
                    }

                }
            )
        }

        view!!.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            view!!.findViewById<View>(R.id.emptyView).setViewVisible(false)
            // New items start enabled, so their spec selector stays hidden and their spec is not
            // validated.
            view!!.findViewById<FormFieldArray>(R.id.vFormFieldArray)
                .push(CertificateItem(isEnabled = true))
        }
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.productDetail.observe(this) {
            // Only a non-empty certificate list changes the empty view; a null or empty list
            // leaves it as it is.
            if (!it?.certificates.isNullOrEmpty()) view!!.findViewById<View>(R.id.emptyView).setViewVisible(false)
        }

        mViewModel.specOptions.observe(this) {
            // Rebinding the item views runs the binder again, and the binder passes the current
            // specOptions value to each spec selector.
            view!!.findViewById<FormFieldArray>(R.id.vFormFieldArray).updateItemViews()
        }
    }

    override fun getPageKey(): String {
        return "cert"
    }
}
