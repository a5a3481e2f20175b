/*
 * Hosts a dynamic form. setFormFields builds one field view per config through FormFieldFactory
 * into fieldsContainer, with separator views between them. submit validates every field and
 * collects values keyed by fieldKey after per-type conversion; if image pickers still hold images
 * to upload, it starts those uploads first. Upload results come back through mUploadJobListener,
 * which re-runs submission without the upload step once every picked image has an id, and only
 * then is OnSubmitCallback called. dispatchImagePickerResult routes picker results from the
 * activity into the matching ImagePickerView.
 */
package cn.zenrorel.business.component.form

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cn.zenrorel.business.R
import cn.zenrorel.business.component.form.adapter.DefaultImagePickerValueConvertAdapter
import cn.zenrorel.business.component.form.adapter.ValueConvertAdapter
import cn.zenrorel.business.component.form.config.FieldConfig
import cn.zenrorel.business.component.form.field.ImagePickerView
import cn.zenrorel.business.component.form.field.PhoneTokenView
import cn.zenrorel.business.component.form.util.Utils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.widget_form_view.view.*

class FormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IFormView {

    private var mSubmitCallback: OnSubmitCallback? = null
    private var mUploadTaskListener: OnUploadTaskListener? = null
    // This is read only when setFormFields creates a PhoneTokenView, so it must be set before the
    // fields are built.
    private var mOnSendTokenClickListener:OnSendTokenClickListener? = null

    /**
     * 一些字段需要将 value 转化成最终提交的 value，如 图片 字段
     */
    private val mValueConvertAdapters = HashMap<FieldConfig.FieldType, ValueConvertAdapter<Any?, Any?>>()
    // This listener is passed to every ImagePickerView upload. Each onSuccess call resubmits only
    // when no picked image still lacks an id; otherwise it does nothing.
    private var mUploadJobListener = object : OnUploadJobListener {
        override fun onFail() {
            // A failed upload ends the upload task and shows a toast without submitting.
            mUploadTaskListener?.onFinish()
            ToastUtils.showShort("上传图片失败")
        }

        override fun onSuccess() {
            if (isAllImageFromNetwork()) {
                doSubmit(checkDoUploadImageIfNeed = false)
            }
        }
    }

    init {
        initView(context)
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_form_view, this)
        // Image fields get a default converter; addValueConvertAdapter can replace it, because
        // adapters are keyed by field type.
        addValueConvertAdapter(FieldConfig.FieldType.UPLOAD_IMAGE, DefaultImagePickerValueConvertAdapter())
    }

    fun addValueConvertAdapter(type: FieldConfig.FieldType, adapter: ValueConvertAdapter<*, *>) {
        mValueConvertAdapters[type] = adapter as ValueConvertAdapter<Any?, Any?>
    }

    fun setOnSubmitCallback(callback: OnSubmitCallback?) {
        mSubmitCallback = callback
    }

    fun setOnUploadTaskListener(listener: OnUploadTaskListener?) {
        mUploadTaskListener = listener
    }

    fun setOnSendTokenClickListener(listener: OnSendTokenClickListener){
        mOnSendTokenClickListener = listener
    }

    override fun setFormFields(fields: List<FieldConfig>) {
        fields.forEachIndexed { index, field ->
            var fieldView = FormFieldFactory.getFieldComponent(context, field)
            if (fieldView != null) {
                if(fieldView is PhoneTokenView){
                    fieldView.onSendTokenClickListener = mOnSendTokenClickListener
                }
                fieldsContainer.addView(fieldView)
                if (index != fields.size - 1) {
                    fieldsContainer.addView(getSeparatorLine())
                }
            }
        }
    }

    override fun submit() {
        doSubmit()
    }

    private fun doSubmit(checkDoUploadImageIfNeed: Boolean = true) {
        // Without a callback, nothing is validated or submitted; only an error is logged.
        if (mSubmitCallback == null) {
            LogUtils.e("Must set submit callback.")
            return;
        }
        var hasError = false
        val value = HashMap<String, Any?>()
        val childCount = fieldsContainer.childCount - 1
        // The range is inclusive up to childCount - 1; non-field children such as separators are
        // skipped by the type check.
        for (i in 0..childCount) {
            val child = fieldsContainer.getChildAt(i)
            if (child is FormFieldComponent<*>) {
                val fieldComponent: FormFieldComponent<*> = child as FormFieldComponent<*>
                // The loop keeps going after a failure so every invalid field shows its error.
                // Failing fields add no value, and a repeated fieldKey overwrites the earlier
                // entry.
                if (!fieldComponent.validate()) {
                    hasError = true
                } else {
                    value[fieldComponent.fieldKey] =
                            processFieldValue(fieldComponent.fieldType, fieldComponent.fieldValue)
                }
            }
        }
        if (hasError) {
            return
        }
        // For example, the first submit with a local image starts its upload and returns after
        // onStart. The listener's later doSubmit(false) skips this branch and delivers the values.
        if (checkDoUploadImageIfNeed && doUploadIfNeed()) {
            mUploadTaskListener?.onStart()
        } else {
            mUploadTaskListener?.onFinish()
            mSubmitCallback?.onSubmit(value)
        }
    }

    private fun processFieldValue(fieldType: FieldConfig.FieldType, value: Any?): Any? {
        var realValue = value
        // Types with no registered adapter pass their value through unchanged.
        if (mValueConvertAdapters.containsKey(fieldType)) {
            realValue = mValueConvertAdapters[fieldType]!!.convert(value)
        }
        return realValue
    }

    fun dispatchImagePickerResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        // Any OK result carrying the picker request code counts as handled, even when no picker
        // matches the task id.
        if (resultCode != Activity.RESULT_OK || requestCode != Utils.CODE_IMAGE_PICKER) {
            return false;
        }
        intent?.getStringExtra("TASK_ID")?.let { _taskId ->
            getImagePickerView(_taskId)?.apply {
                intent.getStringArrayListExtra("SELECTED_PHOTOS")?.let {
                    addLocalImages(it)
                }
            }
        }
        return true
    }

    private fun getImagePickerView(taskId: String): ImagePickerView? {
        // The TASK_ID extra is matched against fieldKey, and the first picker with that key wins.
        return getImagePickerViews().firstOrNull { view -> taskId == view.fieldKey }
    }

    private fun getImagePickerViews(): List<ImagePickerView> {
        val pickerViews = ArrayList<ImagePickerView>()
        val childCount = fieldsContainer.childCount - 1
        for (i in 0..childCount) {
            val child = fieldsContainer.getChildAt(i)
            if (child is ImagePickerView) {
                pickerViews += child
            }
        }
        return pickerViews
    }

    private fun doUploadIfNeed(): Boolean {
        var needUpload = false
        getImagePickerViews().forEach {
            // Every picker is asked even after one reports an upload, so all pending uploads start
            // in the same pass.
            if (it.doUploadIfNeed(mUploadJobListener)) {
                needUpload = true
            }
        }
        return needUpload
    }

    private fun isAllImageFromNetwork(): Boolean {
        getImagePickerViews().forEach { view ->
            view.fieldValue?.apply {
                // Because forEach is inline, this return exits isAllImageFromNetwork itself; a
                // picker with a null value counts as complete.
                forEach { if (it.id.isNullOrEmpty()) return false }
            }
        }
        return true
    }

    private fun getSeparatorLine(): View {
        val line = View(context)
        // Each separator is full width and 16dp high, forming a spacer band in the line color.
        line.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(16F)
        )
        line.setBackgroundResource(R.color.line_common)
        return line
    }

    interface OnSubmitCallback {
        fun onSubmit(values: HashMap<String, Any?>)
    }

    interface OnSendTokenClickListener{
        fun onClick(phoneNum:String)
    }

    interface OnUploadTaskListener {
        fun onStart()

        fun onFinish()
    }

    interface OnUploadJobListener {

        fun onSuccess()

        fun onFail()
    }

}
