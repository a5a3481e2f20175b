/*
 * Shows an SMS preview for one patient and one message template, lets the user edit the text and
 * the phone number, and passes both to a view model that makes the requests. onCreate parses the
 * patient and template from JSON arguments. onViewCreated fills the view model before it requests
 * the preview, then watches two LiveData streams: dialog actions and the preview result. The phone
 * field is filled from the patient's first mobile number, with its middle digits hidden when the
 * user lacks permission. buildIntent puts the arguments under the same keys the fragment reads
 * back.
 */
package cn.zenrorel.customer.fragment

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
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.customer.R
import cn.zenrorel.customer.databinding.FragmentCustomerSmsSendBinding
import cn.zenrorel.customer.mvvm.viewmodel.CustomerSmsSendModel
import cn.zenrorel.service.app.ContainerActivity
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.ShortMessageTemplate
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.util.Utils
import cn.zenrorel.service.util.ValidateUtil

class CustomerSmsSendFragment : FragmentX<Any>() {

    var mPatient: Patient? = null
    var mTemplate: ShortMessageTemplate? = null
    var mViewModel: CustomerSmsSendModel? = null
    var mBinding: FragmentCustomerSmsSendBinding? = null

    override fun addActionBarLeftView(): View {
        val imageView = ImageView(context)
        imageView.setBackgroundResource(R.drawable.ic_back_black)
        return imageView
    }

    override fun addActionBarCenterView(): View {
        val textView = TextView(getContext())
        textView.text = "确认发送"
        textView.textSize = 16f
        textView.setTextColor(resources.getColor(R.color.main_text_color))
        return textView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //从bundle中获取数据
        val jsonPatient = Utils.getArgumentString(this, "patient", "{}")
        // The argument keys here must match those written by buildIntent. If an argument is
        // missing, "{}" is parsed instead.
        mPatient = RestHelper.getInstanceByJSON(jsonPatient, Patient::class.java)

        val jsonTemplate = Utils.getArgumentString(this, "template", "{}")
        mTemplate = RestHelper.getInstanceByJSON(jsonTemplate, ShortMessageTemplate::class.java)
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_customer_sms_send, container, false)
        mViewModel = ViewModelProviders.of(this).get(CustomerSmsSendModel::class.java)
        // Throws instead of returning a null root, because the base class needs a non-null View.
        return mBinding?.root ?: throw NullPointerException()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visibleActionBar()

        // These are assigned before the preview request below, so the view model already holds the
        // patient and template when the request starts.
        mViewModel?.mContext = context
        mViewModel?.mPatient = mPatient
        mViewModel?.mTemplate = mTemplate
        mBinding?.viewModel = mViewModel

        //显示网络请求加载框，获取短信预览
        showProgress()
        // Throws if the template or patient has no id. The appId falls back to 0 when the argument
        // is absent.
        mViewModel?.getPreview(mTemplate?.id ?: throw NullPointerException(), mPatient?.id ?: throw NullPointerException(),
                Utils.getArgumentLong(this, "appId", 0L))


        //对ViewModel层的Action进行订阅
        mViewModel?.mAction?.observe(this, Observer {
            // A null action fails both checks and falls through to the finish branch below, as
            // does any action other than the two dialog actions.
            if (it != null && it.id == CustomerSmsSendModel.Action.REQUEST_DISSMISS_DAILOG) {
                loadingOk()
                dismissProgressDialog()
                return@Observer
            } else if (it != null && it.id == CustomerSmsSendModel.Action.REQUEST_SHOW_DAILOG) {
                showProgressDialog()
                return@Observer
            }

            //其余Action，返回上一级界面
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        })

        //对数据层返回的结果进行订阅
        mViewModel?.smsPreview?.observe(this, Observer {
            //信息短信预览界面
            mBinding?.messageContent?.text = Editable.Factory.getInstance().newEditable(it?.message)
            mBinding?.messageCount?.text = it?.count.toString()
            mBinding?.codeCount?.text = it?.length.toString()
            mBinding?.remainedCount?.text = it?.remainedCount.toString()
        })

        //设置手机号码
        val phoneList = mPatient?.telephoneNumberList
        // The second argument means the permission counts as not granted when it can't be
        // resolved.
        val isHasPower = ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false)

        //自动读取患者信息里面的手机号码
        if (!ListUtils.isEmpty(phoneList)) {

            // Only the first mobile entry is used. The loop breaks after it, so any later mobile
            // numbers are ignored.
            for (telphone in phoneList!!) {
                if (telphone.isMobile) {//获取患者的手机号码
                    mViewModel?.mobile = telphone.number

                    var mobile = mViewModel?.mobile

                    //没有查看联系方式的权限时，隐藏号码中间四位
                    if (!isHasPower) {
                        if (!TextUtils.isEmpty(mobile)) {
                            if (mobile!!.length > 8) {
                                // Only the displayed copy is masked. For example, "13812345678"
                                // has length 11, which is over 8, and replacing indices 3 to 6
                                // gives "138****5678". The view model keeps the full number.
                                mobile = mobile.replaceRange(3, 7, "****")
                            }
                        }
                    }

                    mBinding?.phoneNumber?.text = Editable.Factory.getInstance().newEditable(mobile)

                    // The field is locked only when the number is non-empty. An empty number
                    // leaves mobile empty, so editPhoneNumber runs below.
                    if (!TextUtils.isEmpty(telphone.number)) {
                        mBinding?.phoneNumber?.isClickable = false
                        mBinding?.phoneNumber?.isEnabled = false
                    }

                    break
                }
            }
        }

        //判断电话号码是否为空，为空，文本变为编辑状态。
        if (TextUtils.isEmpty(mViewModel?.mobile)) {
            // Reached when the patient has no mobile entry or its number is empty, so the user
            // must type one.
            editPhoneNumber()
        }

        //点击修改号码图标，文本变为编辑状态
        mBinding?.modifyPhone?.setOnClickListener {
            editPhoneNumber()
        }

        //短信内容变化时，更新内容、字数和短信条数
        mBinding?.messageContent?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                mViewModel?.mContent = p0.toString()
                mBinding?.codeCount?.let {
                    // The character count is the raw length of the edited content.
                    it.text = mViewModel?.mContent?.length.toString()
                }

                mBinding?.messageCount?.let {
                    // mContent was assigned just above, so the elvis throw happens only when the
                    // view model itself is null.
                    it.text = getShortMessageCount(mViewModel?.mContent?.length ?: throw NullPointerException()).toString()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })


    }

    /**
     * 获取短信条数
     */
    fun getShortMessageCount(messageLength: Int): Int {
        // Up to 70 characters fit in one message. Longer text is counted in 67-character parts.
        // For example, 134 gives 2 (an exact multiple), 71 gives 71/67 = 1, plus 1 = 2, and 140
        // gives 2 + 1 = 3. Integer division already floors, so Math.floor does not change the
        // value.
        if (messageLength <= 70) {
            return 1
        } else if (messageLength % 67 == 0) {
            return messageLength / 67
        }
        return Math.floor((messageLength / 67).toDouble()).toInt() + 1
    }

    /**
     * 使得号码输入框变为编辑状态
     */
    fun editPhoneNumber() {

        // Hiding the icon stops the user from entering edit mode again. Clearing mobile makes the
        // view model hold only what is typed from now on.
        mBinding?.modifyPhone?.visibility = View.INVISIBLE
        mViewModel?.mobile = ""

        mBinding?.phoneNumber?.isClickable = true
        mBinding?.phoneNumber?.isEnabled = true

        mBinding?.phoneNumber?.text = Editable.Factory.getInstance().newEditable(mViewModel?.mobile)
        mBinding?.phoneNumber?.setBackgroundResource(R.drawable.bg_frame_edit_white)

        mBinding?.phoneNumber?.requestFocus()
        //将输入的号码同步到ViewModel
        mBinding?.phoneNumber?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                mViewModel?.mobile = p0.toString()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })


    }


    companion object {
        /**
         * The bundle keys match the ones read in onCreate and onViewCreated. The fragment is
         * hosted in ContainerActivity with an empty title.
         */
        fun buildIntent(context: Context, patient: Patient, appId: Long, template: ShortMessageTemplate): Intent {
            val bundle = Bundle()
            bundle.putString("patient", patient.toJsonString())
            bundle.putString("template", template.toJsonString())
            bundle.putLong("appId", appId)


            return ContainerActivity.buildIntent(context, CustomerSmsSendFragment::class.java, bundle, "")
        }
    }
}
