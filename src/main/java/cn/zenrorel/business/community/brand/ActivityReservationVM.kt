/*
 * Loads a form template together with any saved answers, turns each field of a recognised type
 * into a FieldConfig with a type-matched initial value, and publishes the title, banner, agreement
 * text and checkbox visibility as LiveData for the screen to observe. formTemplateRid must be set
 * before initData runs, because both the load and the submit requests read it. submit checks the
 * agreement checkbox first, then wraps the entered values by field key and posts the outcome to
 * submitSuccess. getMobileToken sends a signed phone-number request and keeps nothing from its
 * result.
 */
package cn.zenrorel.business.community.brand

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.community.api.CommunityApi
import cn.zenrorel.business.community.bean.BrandBaseParam
import cn.zenrorel.business.community.bean.BrandFormFieldItemValue
import cn.zenrorel.business.community.bean.SubmitFormItem
import cn.zenrorel.business.community.bean.SubmitFormParam
import cn.zenrorel.business.component.form.config.FieldConfig
import cn.zenrorel.business.component.form.field.ImagePickerView
import cn.zenrorel.business.component.form.field.SelectorOption
import cn.zenrorel.service.rest.RestHelper
import com.blankj.utilcode.util.ToastUtils

/**
 * 活动预约 VM
 */
class ActivityReservationVM(application: Application): BaseVM(application) {

    //表单模版 RID
    var formTemplateRid: String = ""

    /**
     * Built lazily on first use, from the application context rather than an activity.
     */
    private val communityApi: CommunityApi by lazy { CommunityApi.create(application.applicationContext) }

    //表单字段配置类
    val formFields: MutableLiveData<MutableList<FieldConfig>> by lazy { MutableLiveData<MutableList<FieldConfig>>().apply { value = null } }

    //Form 标题
    val formTitle: MutableLiveData<String> by lazy { MutableLiveData<String>().apply { value = null } }

    //Form Banner
    val formBannerUrl: MutableLiveData<String> by lazy { MutableLiveData<String>().apply { value = null } }

    //Form 底部协议
    val agreementDesc: MutableLiveData<String> by lazy { MutableLiveData<String>().apply { value = null } }

    //Form 底部 checkbox 是否显示
    val showAgreementCheckbox: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().apply { value = false } }

    //Form 底部 checkbox 状态
    val agreementChecked: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().apply { value = false } }

    //提交成功
    val submitSuccess: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().apply { value = false } }

    /**
     * The chain uses plain let, not ?.let, so a failed or empty response still runs the block:
     * title, banner, agreement text and checkbox flag all become null. formFields keeps its old
     * value when the template has no field list.
     */
    override fun initData() {
        launchUI {
            request {
                communityApi.getFormTemplateAndData(BrandBaseParam(formTemplateRid))
            }?.data.let { formDataWithData ->
                formTitle.value = formDataWithData?.template?.name
                formBannerUrl.value = formDataWithData?.template?.mediaData?.cover?.url
                agreementDesc.value = formDataWithData?.template?.agreementInfo?.desc
                // This can be set to null; submit only tests it with == true, so null acts as
                // hidden and skips the agreement check.
                showAgreementCheckbox.value = formDataWithData?.template?.agreementInfo?.needCheckbox
                //表单填充值
                val fieldDataItems = formDataWithData?.data?.fieldDataItems ?: emptyList()
                // Fields whose type is not recognised are dropped here, and the !! further down
                // depends on that filter. Saved answers are matched to fields by name, and the
                // first match wins.
                formDataWithData?.template?.fieldItems?.filter { it.getFormFieldType() != null }?.let { fieldItems ->
                    formFields.value = fieldItems.map { fieldItem ->
                        //获取当前表单选项的数据
                        val fieldDataItem = fieldDataItems.firstOrNull { it.name == fieldItem.name }
                        //不同的数据类型需要转换为不同类型
                        val value: Any? = if (fieldDataItem != null) {
                            when (fieldItem.getFormFieldType()) {
                                FieldConfig.FieldType.UPLOAD_IMAGE -> {
                                    // A saved image becomes a one-element list, but only when its
                                    // id is not blank; a url without an id gives no initial value.
                                    if (!fieldDataItem.value.id.isNullOrBlank()) listOf(ImagePickerView.Image(id = fieldDataItem.value.id, url = fieldDataItem.value.url)) else null
                                }
                                FieldConfig.FieldType.PHONE -> {
                                    // The phone value is a Pair of the saved number and null.
                                    if (!fieldDataItem.value.rawValue.isNullOrEmpty()) Pair(fieldDataItem.value.rawValue, null) else null
                                }
                                FieldConfig.FieldType.SELECTOR -> {
                                    if (!fieldDataItem.value.rawValue.isNullOrEmpty()) {
                                        val fieldOptionItems = fieldItem.optionItems
                                        // Only saved choices that are still template options
                                        // survive. For example, rawValue "A#C#X" with options [A,
                                        // B, C] yields options A and C, and X is dropped.
                                        fieldDataItem.value.rawValue?.split("#")?.filter { fieldOptionItems?.contains(it) == true }?.map { SelectorOption(label = it, value = it) }
                                    } else null
                                }
                                else -> {
                                    // Every other field type takes the saved raw string unchanged.
                                    fieldDataItem.value.rawValue
                                }
                            }
                        } else null
                        // INPUT_AREA fields get two input lines, and all others get one. A field
                        // allows multiple choices only when its inputType is exactly "multChoice".
                        FieldConfig(
                            key = fieldItem.name,
                            label = fieldItem.displayName,
                            type = fieldItem.getFormFieldType()!!,
                            initialValue = value,
                            required = fieldItem.required,
                            placeholder = fieldItem.placeholder,
                            inputLines = if (fieldItem.getFormFieldType() == FieldConfig.FieldType.INPUT_AREA) 2 else 1,
                            needPhoneToken = fieldItem.needPhoneToken ?: false,
                            multiple = fieldItem.inputType == "multChoice",
                            options = fieldItem.optionItems?.map { SelectorOption(label = it, value = it) }
                                    ?: emptyList()
                        )
                    }.toMutableList()
                }
            }
        }
    }

    //提交
    fun submit(values: HashMap<String, Any?>){
        //判断底部 checkbox 状态
        if (showAgreementCheckbox.value == true && agreementChecked.value != true){
            // Shows a toast and returns without sending anything while the required checkbox is
            // unticked.
            ToastUtils.showShort("请阅读并勾选相关内容")
            return
        }

        val submitItems = ArrayList<SubmitFormItem>()
        if (values.isNotEmpty()){
            // Items follow the order of formFields, and keys that are not form fields are ignored.
            // A value that is neither a BrandFormFieldItemValue nor a String is sent with a null
            // value.
            formFields.value?.forEach { formField ->
                if (values.containsKey(formField.key)){
                    //数据类型转换为提交时的数据类型，BrandFormFieldItemValue 来包装多种类型
                    val formFieldValue: BrandFormFieldItemValue? = when(val dt = values[formField.key]){
                        is BrandFormFieldItemValue -> dt
                        is String -> BrandFormFieldItemValue(rawValue = dt)
                        else -> null
                    }
                    //SubmitFormItem，包装数据类型为提交时候的数据类型，用于提交表单
                    val submitFormItem = SubmitFormItem(name = formField.key, value = formFieldValue)
                    submitItems.add(submitFormItem)
                }
            }
        }
        // An empty values map still leads to a submit request, with an empty item list.
        val submitFormParam = SubmitFormParam(templateRid = formTemplateRid, fieldDataItems = submitItems)
        launchUI {
            // If the response has no data, submitSuccess is set to null rather than false.
            request(EventBehaviorType.UNCLOSED_DIALOG) {  communityApi.submitForm(submitFormParam) }?.data.let { commonResult ->
                submitSuccess.value = commonResult?.success
            }
        }
    }

    /**
     * 获取手机 Token
     */
    fun getMobileToken(phoneNum: String){
        launchUI {
            request(EventBehaviorType.NOTHING) {
                // The same timestamp goes into the parameters and into the signature call, so the
                // two agree.
                val timeStamp = System.currentTimeMillis()
                val requestParamsMap = hashMapOf<String, Any>("phone" to phoneNum, "timeStamp" to timeStamp)
                val signature = RestHelper.getRequestSignature(getApplication<Application>(), requestParamsMap.keys, timeStamp)
                // The signature entry is added after signing, so its own key is not among the
                // signed keys; the token response is not stored.
                requestParamsMap["__signature__"] = signature
                communityApi.getMobileTokenV2(requestParamsMap)
            }
        }
    }

}
