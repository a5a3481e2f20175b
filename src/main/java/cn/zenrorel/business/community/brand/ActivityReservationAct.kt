/*
 * Runs an activity reservation form screen. It reads a form template id from the launching intent,
 * then sets up the FormView. It adds value converters for phone, image and selector fields, and
 * sends upload, token and submit events to the view model. The view model's LiveData then supplies
 * the title, the fields and the agreement text. Picked images come back through onActivityResult,
 * and the form's submitted values reach the view model only through the submit callback.
 */
package cn.zenrorel.business.community.brand

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.community.bean.BrandFormFieldItemValue
import cn.zenrorel.business.component.form.FormView
import cn.zenrorel.business.component.form.adapter.ImagePickerValueConvertAdapter
import cn.zenrorel.business.component.form.adapter.PhoneTokenValueConvertAdapter
import cn.zenrorel.business.component.form.adapter.SelectorValueConvertAdapter
import cn.zenrorel.business.component.form.config.FieldConfig
import cn.zenrorel.business.component.form.field.ImagePickerView
import cn.zenrorel.business.databinding.ActActivityReservationBinding
import cn.zenrorel.business.util.ExpandableTextViewHelper
import cn.zenrorel.lib.core.util.WXApiHelper
import cn.zenrorel.service.util.EventBuilder

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils

import java.util.HashMap

@Route(path = "/communityV2/activity/reservation")
class ActivityReservationAct : BaseAct<ActActivityReservationBinding, ActivityReservationVM>() {

    override fun getLayoutId(): Int {
        return R.layout.act_activity_reservation
    }

    override fun getViewModelClass(): Class<ActivityReservationVM> {
        return ActivityReservationVM::class.java
    }

    override fun initView() {
        // The id extra becomes formTemplateRid. If it is missing, the value is an empty string,
        // which sendEvent then reports as form_id.
        mViewModel.formTemplateRid = intent?.getStringExtra("id") ?: ""
        toolbar?.setOnRightIconClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WXApiHelper.startCustomerService()
            }
        })
        val formView = findViewById<FormView>(R.id.formView)
        // The phone pair holds the raw number first and the token second. A null pair gives an
        // item with both fields null.
        formView.addValueConvertAdapter(FieldConfig.FieldType.PHONE, object : PhoneTokenValueConvertAdapter<BrandFormFieldItemValue> {
            override fun convert(value: Pair<String, String>?): BrandFormFieldItemValue {
                return BrandFormFieldItemValue(phoneToken = value?.second, rawValue = value?.first)
            }
        })

        formView.addValueConvertAdapter(FieldConfig.FieldType.UPLOAD_IMAGE, object : ImagePickerValueConvertAdapter<BrandFormFieldItemValue> {
            override fun convert(value: List<ImagePickerView.Image>?): BrandFormFieldItemValue {
                // Only the first picked image's id is kept. A null or empty list gives an empty
                // item, not null.
                if (value.isNullOrEmpty()) {
                    return BrandFormFieldItemValue()
                }
                return BrandFormFieldItemValue(id = value[0].id)
            }
        })

        formView.addValueConvertAdapter(FieldConfig.FieldType.SELECTOR, SelectorValueConvertAdapter())

        // The view model's loading state is on while the form runs an upload task and off when
        // that task finishes.
        formView.setOnUploadTaskListener(object : FormView.OnUploadTaskListener {
            override fun onStart() {
                mViewModel.startLoading()
            }

            override fun onFinish() {
                mViewModel.stopLoading()
            }
        })

        // The send-token button passes the entered phone number to the view model to request a
        // mobile token.
        formView.setOnSendTokenClickListener(object : FormView.OnSendTokenClickListener {
            override fun onClick(phoneNum: String) {
                mViewModel.getMobileToken(phoneNum)
            }
        })

        // The collected values are submitted first and then the click event is logged, so the
        // event fires even before the request completes.
        formView.setOnSubmitCallback(object : FormView.OnSubmitCallback {
            override fun onSubmit(values: HashMap<String, Any?>) {
                LogUtils.e("Values: ", values)
                mViewModel.submit(values)
                sendEvent("BranddformClick")
            }
        })

        // This button does not call the view model. It triggers FormView.submit, and
        // mViewModel.submit is reached only from the OnSubmitCallback above.
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            findViewById<FormView>(R.id.formView).submit()
        }

        sendEvent("FormViewScreen")
    }

    override fun initObserver() {
        super.initObserver()
        // A null title falls back to the fixed default title.
        mViewModel.formTitle.observe(this, Observer { title ->
            setToolbarTitle(title ?: "活动预约")
        })

        // A null field list is ignored, so the form keeps any fields it already has.
        mViewModel.formFields.observe(this, Observer {
            it?.let {
                findViewById<FormView>(R.id.formView).setFormFields(it)
            }
        })

        mViewModel.agreementDesc.observe(this, Observer {
            it ?: return@Observer
            // The text width is the screen width minus 60dp. For example, a 1080px screen at
            // density 3 gives 1080 − 180 = 900px. The helper uses this width to fold the agreement
            // to 3 lines.
            val width = resources.displayMetrics.widthPixels - ConvertUtils.dp2px(60f)
            ExpandableTextViewHelper(
                    this,
                    findViewById<TextView>(R.id.tvAgreement),
                    width,
                    it,
                    maxLine = 3
            ).complete()
        })
    }

    /**
     * 上传图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker result must be passed to the form so its image field receives the chosen
        // images.
        findViewById<FormView>(R.id.formView).dispatchImagePickerResult(requestCode, resultCode, data)
    }

    /**
     * Every event carries form_id, taken from the current formTemplateRid.
     */
    private fun sendEvent(eventName: String) {
        EventBuilder(eventName)
                .put("form_id", mViewModel.formTemplateRid)
                .postEvent()
    }
}
