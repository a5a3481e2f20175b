/*
 * Shows one patient's details in a tabbed pager and lets the user delete that patient or manage a
 * WeiChat binding. onCreate parses the patient from the "patient" argument and loads phone tag
 * presets for its office. initView creates the binding and a fragment-scoped
 * CustomerInfoViewModel, and onViewCreated passes the patient to it, requests the config and
 * observes two LiveData streams. When config arrives, a ViewAdapter is built whose pages each
 * inflate their own data binding. View model actions drive progress dialogs and activity launches,
 * whose results return through onActivityResult.
 */
package cn.zenrorel.customer.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.widget.CommonTitleContentView
import cn.zenrorel.core.widget.FlowLayout
import cn.zenrorel.customer.R
import cn.zenrorel.customer.databinding.FragmentCustomerInfoV2Binding
import cn.zenrorel.customer.databinding.LayoutCustomerBaseInfoBinding
import cn.zenrorel.customer.databinding.LayoutCustomerContactInfoBinding
import cn.zenrorel.customer.databinding.LayoutCustomerFirstInfoBinding
import cn.zenrorel.customer.databinding.LayoutCustomerFreeInfoBinding
import cn.zenrorel.customer.databinding.LayoutCustomerPatientInfoBinding
import cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel
import cn.zenrorel.service.SingleChoiceFragment
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.app.YesNoDialogFragment
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.TelephoneNumber
import cn.zenrorel.service.event.PatientEvent
import cn.zenrorel.service.fragment.PupopAlertFragment
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.util.PresetDataManage
import cn.zenrorel.service.util.Utils
import cn.zenrorel.service.util.ValidateUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.my.OptionsPickerView
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus

@Route(path = "/customer/CustomerInfoFragment")
class CustomerInfoFragment : FragmentX<Any>() {
    companion object {
        /**
         * Page titles, read by getPageTitle as TITLE[position], so their order must match the
         * position branches in ViewAdapter.instantiateItem; the fifth title is used only when the
         * adapter reports five pages.
         */
        val TITLE = arrayOf("个人信息", "联系方式", "患者信息", "首诊信息", "自由项")
        val REQUEST_CODE_PHONE_TAG = 100                    //电话联系人标签选择
        /**
         * The next two codes are the only ones onActivityResult compares against, so they must
         * stay distinct from each other.
         */
        val REQUEST_CODE_UNBIND_WEICHAT = 1                 //选择解绑微信回调
        val REQUEST_QRCODE = 2                              //微信二维码回调
    }

    var mViewModel: CustomerInfoViewModel? = null
    var mBinding: FragmentCustomerInfoV2Binding? = null
    /**
     * Parsed in onCreate; updateTags, updateTelephone and addNewPhone read and mutate this
     * instance, while the pages bind mViewModel.mPatient.
     */
    var mPatient: Patient? = null
    var mAdapter: ViewAdapter? = null
    var phoneTypes: MutableList<String> = mutableListOf()         // 固话的标签
    var mobileTypes: MutableList<String> = mutableListOf()        //手机的标签
    /**
     * Set when pager position 1 is instantiated and stays null until then.
     */
    var mContactInfoBinding: LayoutCustomerContactInfoBinding? = null
    var mOptionsPickerView: OptionsPickerView<String>? = null
    /**
     * Office of the patient, used to pick tag presets and to initialise the view model.
     */
    var mOfficeId: Long = 0


    override fun addActionBarLeftView(): View {
        val image = ImageView(context)
        image.setBackgroundResource(R.drawable.ic_back_black)
        return image
    }

    override fun addActionBarCenterView(): View {
        val textView = TextView(getContext())
        textView.text = "详细信息"
        textView.textSize = 16f
        textView.setTextColor(resources.getColor(R.color.main_text_color))
        return textView
    }

    /**
     * The !! on the office id throws unless mPatient and its office id have been set, which
     * onCreate does.
     */
    override fun addActionBarRightView(): View {
        // Without delete permission an empty View of no size stands in the slot.
        if (ValidateUtil.getInstance(getContext()).isHasPermissionDeletePatients(mPatient?.getOfficeId()!!)) {
            val textView = TextView(getContext())
            textView.text = "删除"
            textView.textSize = 16f
            textView.setTextColor(resources.getColor(R.color.accent_color))
            return textView
        } else {
            return View(getContext()).apply { layoutParams = ViewGroup.LayoutParams(0, 0) }
        }
    }

    override fun onActionBarLeftClick() {
        activity?.finish()
    }

    /**
     * Deletion passes three checks in order: delete permission, then a membershipId above 0 blocks
     * it with a toast, then isSafeToDelete_ must be true; only then is a confirmation shown.
     * Without permission the click does nothing beyond super.
     */
    override fun onActionBarRightClick() {
        super.onActionBarRightClick()

        if (ValidateUtil.getInstance(getContext()).isHasPermissionDeletePatients(mPatient?.getOfficeId()!!)) {
            if (mPatient?.membershipId!! > 0L) {
                Toast.makeText(getContext(), "该患者为会员，无法删除!", Toast.LENGTH_SHORT).show()
                return
            }
            if (mPatient?.isSafeToDelete_!!) {
                val fragment = YesNoDialogFragment()
                fragment.setOnDismissListener(object : YesNoDialogFragment.OnDismissListener {
                    override fun onDismiss(fragment: YesNoDialogFragment, sure: Boolean) {
                        if (sure) {
                            showProgressDialog()
                            // The outcome comes back as a REQUEST_DELETE_PATIENT_SUCCESS or _FAIL
                            // action, and bindOrUnBindWeiChat closes the progress dialog for both.
                            mViewModel?.delete()
                        }
                    }
                })
                fragment.show(childFragmentManager, "", "是否删除?")
            } else {
                Toast.makeText(getContext(), "当前患者在系统中有就诊记录，无法删除!", Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // When the argument is absent the string "{}" is parsed; the !! on the next line then
        // throws if no office id results.
        mPatient = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, "patient", "{}"), Patient::class.java)
        mOfficeId = mPatient?.getOfficeId()!!
        // phoneNumberTags fill phoneTypes and mobileNumberTags fill mobileTypes; addNewPhone takes
        // the first entry of each as a default tag.
        val freePresets = PresetDataManage.getInstance(context).getPreset(mOfficeId)?.phoneNumberTags
        val mFixallyTags = PresetDataManage.getInstance(context).getPreset(mOfficeId)?.mobileNumberTags
        freePresets?.let {
            phoneTypes.addAll(it)
        }
        mFixallyTags?.let {
            mobileTypes.addAll(it)
        }
        mOptionsPickerView = OptionsPickerView<String>(context)
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate<FragmentCustomerInfoV2Binding>(inflater!!, R.layout.fragment_customer_info_v2, container, false)
        mViewModel = ViewModelProviders.of(this).get(CustomerInfoViewModel::class.java)
        mViewModel!!.initContext(context, mOfficeId)
        mBinding!!.viewModel = mViewModel
        return mBinding!!.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visibleActionBar()
        mViewModel?.let {
            // The patient is handed over before config is requested and before any page binds
            // mViewModel.mPatient.
            it.setPatient(mPatient!!)
        }
        mViewModel?.let {
            it.initContext(context, mPatient?.officeId!!)
        }

        // With at most five pages, a limit of 4 keeps every page alive once created, so page views
        // and mContactInfoBinding are not torn down when swiping.
        mBinding!!.root.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 4
        mBinding!!.root.findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
        mBinding!!.root.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(mBinding!!.root.findViewById(R.id.view_pager))

        // The progress shown here ends in the configData observer, by loadFail on a null value or
        // loadingOk otherwise.
        showProgress()
        mViewModel?.getConfig()

        mViewModel?.let {
            it.mAction?.observe(this, Observer {
                // The !! throws if the LiveData emits null.
                bindOrUnBindWeiChat(it!!)
            })
        }

        mViewModel?.let {
            it.configData?.observe(this, Observer {
                if (it == null) {
                    loadFail()
                } else {
                    loadingOk()
                    // The adapter is built only once config is present, because getCount reads
                    // hasFreeConfig and the free page reads configData; each new emission replaces
                    // the adapter.
                    mAdapter = ViewAdapter()
                    mBinding!!.root.findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
                    // Five pages (free config present) scroll; four fit as fixed tabs.
                    if (mAdapter!!.count > 4)
                        mBinding!!.root.findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
                    else
                        mBinding!!.root.findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
                }
            })
        }
    }

    /**
     * 修改自定义标签
     */
    fun modifyLayoutTags(layout: FlowLayout, tags: String) {
        // Existing chips are cleared first; the string is split on commas and empty pieces are
        // skipped, so "a,,b," yields the two chips a and b.
        layout.removeAllViews()
        if (!TextUtils.isEmpty(tags)) {
            for (tag in tags.split(",")) {
                if (!TextUtils.isEmpty(tag)) {
                    val tagView = LayoutInflater.from(context).inflate(R.layout.customer_item_tag, layout, false)
                    tagView.findViewById<TextView>(R.id.tv_name).text = tag
                    layout.addView(tagView)
                }
            }
        }
    }

    /**
     * 更新修改标签
     */
    fun updateTags(binding: LayoutCustomerPatientInfoBinding) {
        // Only non-empty fields replace their layout's contents; an empty field leaves that layout
        // untouched.
        if (!TextUtils.isEmpty(mPatient?.medicine)) {
            modifyLayoutTags(binding.root.findViewById(R.id.medicine_layout), mPatient?.medicine!!)
        }
        if (!TextUtils.isEmpty(mPatient?.disease)) {
            modifyLayoutTags(binding.root.findViewById(R.id.disease_layout), mPatient?.disease!!)
        }
        if (!TextUtils.isEmpty(mPatient?.medicineNow)) {
            modifyLayoutTags(binding.root.findViewById(R.id.medicineNow_layout), mPatient?.medicineNow!!)
        }
        if (!ListUtils.isEmpty(mPatient?.patientTagUseFullList)) {
            var tagName = ""
            mPatient?.patientTagUseFullList?.let {
                for (patientTagUseFull in it) {
                    // Names are joined with a trailing comma, e.g. A and B give "A,B,", and
                    // modifyLayoutTags drops the empty piece after the last comma.
                    tagName = tagName + patientTagUseFull.tagName + ","
                }
            }
            modifyLayoutTags(binding.root.findViewById(R.id.tags_layout), tagName)
        }
    }

    fun updateTelephone(binding: LayoutCustomerContactInfoBinding) {
        // A patient with no list gets two seeded entries, a mobile tagged "本人" and a landline
        // tagged "家"; addNewPhone creates the list.
        if (mPatient?.telephoneNumberList == null) {
            addNewPhone("本人", true)
            addNewPhone("家", false)
        }
        val telephoneNumbers = mPatient?.telephoneNumberList
        // Both wraps are emptied so the method can be called again to rebuild the whole section,
        // as the delete click does.
        binding.root.findViewById<LinearLayout>(R.id.mobile_number_wrap).removeAllViews()
        binding.root.findViewById<LinearLayout>(R.id.phone_number_wrap).removeAllViews()
        var count = 0
        var canDeleteMobile = false
        var canDeletePhone = false
        telephoneNumbers?.forEach { number ->
            val itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_add_telephone_v1, view!!.findViewById<LinearLayout>(R.id.mobile_number_wrap), false)
            val title = itemView.findViewById<TextView>(R.id.title)
            val phone = itemView.findViewById<EditText>(R.id.phone_number)
            title.text = number.getTag()
            // Ids run from the list size upwards, e.g. three numbers get 3, 4 and 5; the delete
            // click matches on these ids.
            number.nativeId = count + telephoneNumbers.size
            // Without the "patientMgmt.contact" permission a saved patient (id above 0) shows a
            // masked, unfocusable number, while a new patient still shows the real one.
            if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false))
                if (mPatient!!.id > 0L) {
                    phone.setText("******")
                    phone.isClickable = false
                    phone.isFocusable = false
                    itemView.isEnabled = false
                } else {
                    phone.setText(number.getNumber())
                    itemView.isEnabled = true
                }
            else {
                phone.setText(number.getNumber())
                itemView.isEnabled = true
            }

            // Mobile numbers go to the mobile wrap and the rest to the landline wrap, keeping list
            // order within each.
            if (number.isMobile()) {
                if (canDeleteMobile) {
                    itemView.findViewById<View>(R.id.iv_delete).visibility = View.GONE
                } else {
                    itemView.findViewById<View>(R.id.iv_delete).visibility = View.GONE
                }
                canDeleteMobile = true
                binding.root.findViewById<LinearLayout>(R.id.mobile_number_wrap).addView(itemView)

            } else {
                if (canDeletePhone) {
                    itemView.findViewById<View>(R.id.iv_delete).visibility = View.GONE
                } else {
                    itemView.findViewById<View>(R.id.iv_delete).visibility = View.GONE
                }
                canDeletePhone = true
                binding.root.findViewById<LinearLayout>(R.id.phone_number_wrap).addView(itemView)
            }
            itemView.findViewById<View>(R.id.iv_delete).setOnClickListener {
                mPatient?.telephoneNumberList?.let {
                    // Iterating a copy lets entries be removed from the real list inside the loop;
                    // every entry with the matching id is removed, then the section is rebuilt and
                    // ids reassigned.
                    for (number3 in it.toList()) {
                        if (number.nativeId == number3.nativeId) {
                            mPatient?.telephoneNumberList?.remove(number3)
                        }
                    }
                    updateTelephone(binding)

                }

            }
            count++
        }
    }


    /**
     * Creates the list on the patient if missing and appends one number without touching the
     * views; callers must run updateTelephone to show it.
     */
    internal fun addNewPhone(tag: String, isMobile: Boolean) {
        var atelephoneNumberList = mPatient?.telephoneNumberList
        if (atelephoneNumberList == null) {
            atelephoneNumberList = mutableListOf()
            mPatient?.telephoneNumberList = atelephoneNumberList
        }
        val tn = TelephoneNumber()
        // An explicit tag wins; otherwise the first preset for the number type is used, and with
        // no presets the tag is left unset.
        when {
            !TextUtils.isEmpty(tag) -> tn.setTag(tag)

            isMobile ->
                if (!ListUtils.isEmpty(mobileTypes)) {
                    tn.setTag(mobileTypes[0])
                }

            else -> if (!ListUtils.isEmpty(phoneTypes)) {
                tn.setTag(phoneTypes[0])
            }

        }
        tn.setIsMobile(isMobile)
        // The id is taken before adding, so an empty list gives the first entry 1 and the next 2.
        tn.nativeId = atelephoneNumberList.size + 1
        atelephoneNumberList.add(tn)
    }

    /**
     * Dispatches view model actions: an unbind request opens a single-choice screen with one
     * option, a bind request shows progress, a show-bind action opens PupopAlertFragment with
     * action.name when non-empty, and the delete results close the progress dialog.
     */
    private fun bindOrUnBindWeiChat(action: CustomerInfoViewModel.Action) {
        if (action.id == CustomerInfoViewModel.Action.REQUEST_UNBIND_WEICHAT) {
            val list = ArrayList<String>()
            list.add("解除绑定")
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), list), REQUEST_CODE_UNBIND_WEICHAT)
        } else if (action.id == CustomerInfoViewModel.Action.REQUEST_BIND_WEICHAT) {
            showProgressDialog("正在获取二维码...")
        } else if (action.id == CustomerInfoViewModel.Action.REQUEST_SHOW_BIND_WEICHAT) {
            dismissProgressDialog()
            if (!TextUtils.isEmpty(action.name))
                startActivityForResult(PupopAlertFragment.buildIntent(getContext(), action.name), REQUEST_QRCODE)
        } else if (action.id == CustomerInfoViewModel.Action.REQUEST_DELETE_BIND_WEICHAT) {
            dismissProgressDialog()
        }else if (action.id==CustomerInfoViewModel.Action.REQUEST_DELETE_PATIENT_FAIL){
            dismissProgressDialog()
        }else if (action.id==CustomerInfoViewModel.Action.REQUEST_DELETE_PATIENT_SUCCESS){
            dismissProgressDialog()
            // On successful deletion a PatientEvent of type 1 is posted before the activity
            // closes.
            EventBus.getDefault().post(PatientEvent().apply { type=1 })
            activity?.finish()
        }

    }

    /**
     * Nothing is added while the view model, its configData or its current value is null.
     */
    internal fun addFreeFields(binding: LayoutCustomerFreeInfoBinding) {
        mViewModel?.let {
            it.configData?.let {
                it.value?.let {
                    val configData = it
                    for (field in configData) {
                        // Fields not in use get no row.
                        if (!field.isInUse)
                            continue
                        val fieldView = LayoutInflater.from(context).inflate(
                                R.layout.layout_item_title_content_view, binding.freeFieldList, false)
                        val itemView = fieldView.findViewById<CommonTitleContentView>(R.id.item_view)
                        itemView.setTitle(field.fieldName)
                        itemView.setViewTag(field.fieldCode)
                        // Content is looked up in the patient's freeField by the same fieldCode
                        // that is stored as the row's tag.
                        itemView.setContentText(mPatient?.freeField?.getValue(field.fieldCode))
                        binding.freeFieldList.addView(fieldView)

                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_UNBIND_WEICHAT) {
                data?.let {
                    // Index 0 is the single "解除绑定" option; the default of 1 means a missing extra
                    // does nothing.
                    if (it.getIntExtra("index", 1) == 0) {
                        // The confirmation is deferred through scheduleOnResume rather than shown
                        // directly from this callback.
                        scheduleOnResume(Runnable {
                            val fragment = YesNoDialogFragment()
                            fragment.setOnDismissListener(object : YesNoDialogFragment.OnDismissListener {
                                override fun onDismiss(fragment: YesNoDialogFragment, sure: Boolean) {
                                    if (sure) {
                                        showProgressDialog()
                                        mViewModel?.deleteBind()
                                    }
                                }
                            })
                            fragment.show(childFragmentManager, YesNoDialogFragment::class.java.name, "确定取消绑定吗?")
                        })
                    }
                }
            } else if (requestCode == REQUEST_QRCODE) {
                // After the QR screen returns OK the patient is requested again.
                mViewModel?.updatePatient()
            }
        }
    }

    /**
     * Each page object is the page's ViewDataBinding; its root is attached to the container at
     * inflation and removed in destroyItem.
     */
    inner class ViewAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === (obj as ViewDataBinding).root
        }


        override fun getCount(): Int {
            // The !! throws if the view model is null; with free config the count is 5, else 4.
            if (mViewModel?.hasFreeConfig()!!) {
                return 5
            }
            return 4
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The branches follow TITLE's order; any position above 3 builds the free-fields page.
            if (position == 0) {
                val binding = DataBindingUtil.inflate<LayoutCustomerBaseInfoBinding>(layoutInflater, R.layout.layout_customer_base_info, container, true)
                binding.viewModel = mViewModel
                binding.patient = mViewModel!!.mPatient
                return binding
            } else if (position == 1) {
                // The contact binding is kept in a field, unlike the other pages, and
                // updateTelephone fills its number rows.
                mContactInfoBinding = DataBindingUtil.inflate<LayoutCustomerContactInfoBinding>(layoutInflater, R.layout.layout_customer_contact_info, container, true)
                mContactInfoBinding?.viewModel = mViewModel
                mContactInfoBinding?.patient = mViewModel!!.mPatient
                updateTelephone(mContactInfoBinding!!)
                return mContactInfoBinding!!
            } else if (position == 2) {

                val binding = DataBindingUtil.inflate<LayoutCustomerPatientInfoBinding>(layoutInflater, R.layout.layout_customer_patient_info, container, true)
                binding.viewModel = mViewModel
                binding.patient = mViewModel!!.mPatient
                updateTags(binding)
                return binding
            } else if (position == 3) {
                val binding = DataBindingUtil.inflate<LayoutCustomerFirstInfoBinding>(layoutInflater, R.layout.layout_customer_first_info, container, true)
                binding.viewModel = mViewModel
                binding.patient = mViewModel!!.mPatient
                return binding
            } else {
                val binding = DataBindingUtil.inflate<LayoutCustomerFreeInfoBinding>(layoutInflater, R.layout.layout_customer_free_info, container, true)
                binding.viewModel = mViewModel
                binding.patient = mViewModel!!.mPatient
                addFreeFields(binding)
                return binding
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Only bindings are handled, matching what instantiateItem returns.
            if (obj is ViewDataBinding) {
                container.removeView(obj.root)
            }

        }

        /**
         * Positions come from getCount, which never exceeds TITLE's five entries.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return TITLE[position]
        }

    }
}
