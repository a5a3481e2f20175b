/*
 * Shows a form for changing a patient's type: it pre-fills the patient's tags, phone numbers and
 * configurable free fields, then lets the user edit them and save or cancel. onCreate parses the
 * patient and loads the office's phone-tag presets, initView binds the layout to
 * CustomerEditChangeViewModel, and onViewCreated requests the edit configuration and observes the
 * view model's LiveData. Phone rows and tag chips are rebuilt from mPatient each time something
 * changes, and every edit is written straight back into mPatient's objects. Type choices are made
 * in SingleChoiceFragment and come back through onActivityResult, which uses the request code and
 * encoded tag to find the entry to update.
 */
package cn.zenrorel.customer.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.widget.CommonTitleContentView
import cn.zenrorel.core.widget.CommonTitleEditView
import cn.zenrorel.core.widget.FlowLayout
import cn.zenrorel.customer.R
import cn.zenrorel.customer.bean.ConfigDataBean
import cn.zenrorel.customer.databinding.FragmentCustomerEditChangeBinding
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditChangeViewModel
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel
import cn.zenrorel.service.SingleChoiceFragment
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.TelephoneNumber
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.util.PresetDataManage
import cn.zenrorel.service.util.Utils
import cn.zenrorel.service.util.ValidateUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.my.OptionsPickerView

@Route(path = "/customer/CustomerChangeFragment")
class CustomerChangeFragment : FragmentX<Any>() {

    /**
     * Request codes for the two chooser flows that onActivityResult handles itself; any other code
     * is passed on to the view model.
     */
    companion object {
        var REQUEST_CODE_PHONE_TAG = 100
            private set

        var REQUEST_CODE_FREE_TAG = 101
            private set
    }


    var mBinding: FragmentCustomerEditChangeBinding? = null
    var mViewModel: CustomerEditChangeViewModel? = null
    /**
     * Preset tag names for landlines and mobiles, loaded once in onCreate; a picker index returned
     * in onActivityResult is looked up in one of these lists.
     */
    var phoneTypes = mutableListOf<String>()
    var mobileTypes = mutableListOf<String>()
    /**
     * Options of the free field whose chooser is open, filled by a click in initContentView and
     * indexed by the result in onActivityResult.
     */
    var freeValues = mutableListOf<String>()
    var mPatient: Patient? = null
    var mOptionsPickerView: OptionsPickerView<String>? = null
    /**
     * fieldCode of the free field whose chooser is open, used to find its row again when the
     * result arrives.
     */
    var mCurrentFreeTag: String? = null
    var mOfficeId: Long = 0

    override fun addActionBarLeftView(): View {
        return ImageView(context).apply {
            this.setBackgroundResource(R.drawable.ic_back_black)
        }
    }

    override fun addActionBarCenterView(): View {
        return TextView(getContext()).apply {
            this.text = "转换类型"
            this.textSize = 16f
            this.setTextColor(resources.getColor(R.color.main_text_color))
        }
    }

    override fun addActionBarRightView(): View {
        return TextView(getContext()).apply {
            this.text = "取消"
            this.textSize = 14f
            this.setTextColor(resources.getColor(R.color.color_a4a5a9))
        }
    }

    /**
     * Back and the right-hand text button both end the activity with RESULT_CANCELED, discarding
     * edits held in mPatient.
     */
    override fun onActionBarLeftClick() {
        super.onActionBarLeftClick()
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()

    }

    override fun onActionBarRightClick() {
        super.onActionBarRightClick()
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }

    /**
     * Runs before initView, which relies on mPatient, mOfficeId and mOptionsPickerView being set
     * here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The patient comes in as a JSON string argument; when the argument is absent, "{}" gives
        // a Patient with default fields.
        mPatient = RestHelper.getInstanceByJSON(
            Utils.getArgumentString(this, "patient", "{}"),
            Patient::class.java
        )
        mOfficeId = mPatient!!.officeId
        // The preset for the office must supply both tag lists, since the !! throws if either is
        // null.
        phoneTypes.addAll(PresetDataManage.getInstance(context).getPreset(mOfficeId)?.phoneNumberTags!!)
        mobileTypes.addAll(PresetDataManage.getInstance(context).getPreset(mOfficeId)?.mobileNumberTags!!)
        mOptionsPickerView = OptionsPickerView<String>(context)
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_customer_edit_change, container, false)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is kept when
        // the view is recreated.
        mViewModel = ViewModelProviders.of(this).get(CustomerEditChangeViewModel::class.java)
        mViewModel!!.initContext(context!!, mOfficeId)
        mViewModel!!.fragment = this
        mViewModel?.setOptionsPickerView(mOptionsPickerView!!)
        mViewModel?.setPatient(mPatient!!)
        mBinding!!.viewModel = mViewModel
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visibleActionBar()
        loading()
        // Shows the loading state, then asks for the config; the observer below either reports
        // failure or adds the free fields.
        mViewModel!!.getEditConfig(mOfficeId)
        mViewModel!!.configData!!.observe(this,
            Observer<ConfigDataBean> {
                if (it == null) {
                    loadFail()
                } else {
                    // With isRequired true, only required fields that have no value on the patient
                    // are added to the form.
                    addFreeFields(mBinding!!.freeFieldList, true)
                }
            })

        // Single dispatcher for view-model events: the tag actions carry the new comma-separated
        // tag string in value, the others switch loading state, refresh the patient or close the
        // screen.
        mViewModel!!.action!!.observe(this, Observer {
            if (it != null) {
                if (it.id == CustomerEditChangeViewModel.Action.ACTION_MEDICINE) {
                    modifyLayoutTags(it.id, requireView().findViewById(R.id.medicine_layout), it.value)
                } else if (it.id == CustomerEditChangeViewModel.Action.ACTION_DISEASE) {
                    modifyLayoutTags(it.id, requireView().findViewById(R.id.disease_layout), it.value)
                } else if (it.id == CustomerEditChangeViewModel.Action.ACTION_MEDICINENOW) {
                    modifyLayoutTags(it.id, requireView().findViewById(R.id.medicineNow_layout), it.value)
                } else if (it.id == CustomerEditChangeViewModel.Action.ACTION_TAGS) {
                    modifyLayoutTags(it.id, requireView().findViewById(R.id.tags_layout), it.value)
                } else if (it.id == CustomerEditChangeViewModel.Action.ACTION_MUTIL_PATIENT) {
                } else if (it.id == CustomerEditChangeViewModel.Action.ACTION_SHOWLOADING) {
                    loading()
                } else if (it.id == CustomerEditChangeViewModel.Action.ACTION_DISMISSLOADING) {
                    loadingOk()
                } else if (it.id == CustomerEditChangeViewModel.Action.ACTION_LOAD_FAIL) {
                    loadFail()
                } else if (it.id == CustomerEditChangeViewModel.Action.ACTION_PATIENT) {
                    // Takes the patient from the view model so later edits here write into the
                    // same object the view model holds.
                    mPatient = mViewModel?.mPatient
                    mBinding?.setPatient(mViewModel?.mPatient)
                    updateTelephone(mBinding!!)
                } else if (it.id == CustomerEditChangeViewModel.Action.ACTION_SAVE_OK) {
                    // A successful save closes the activity with RESULT_OK.
                    activity!!.setResult(Activity.RESULT_OK)
                    activity!!.finish()
                }
            }
        })


        mBinding?.run {
            // Each button appends an entry with a fixed tag and then rebuilds both phone lists so
            // the new row appears.
            addPhone?.setOnClickListener {
                addNewPhone("家", false)
                updateTelephone(mBinding!!)
            }
            addMoblie?.setOnClickListener {
                addNewPhone("本人", true)
                updateTelephone(mBinding!!)
            }
        }
        // Fills free-field rows that already exist from mPatient; rows added later by the config
        // observer get their values in initEditView and initContentView.
        updateFreeViewValues(mBinding!!.freeFieldList)
    }

    /**
     * Clears the layout and adds one deletable chip per non-empty comma-separated tag; for example
     * "a,,b," gives two chips, "a" and "b". Delete passes the action id and tag text to removeTag.
     */
    fun modifyLayoutTags(actiontId: Int, layout: FlowLayout, tags: String) {
        layout.removeAllViews()
        if (!TextUtils.isEmpty(tags)) {
            tags.split(",").forEach {
                if (!TextUtils.isEmpty(it)) {
                    val view = LayoutInflater.from(context).inflate(R.layout.customer_item_tag, layout, false)
                    view.findViewById<ImageView>(R.id.tag_delete).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tag_delete).setOnClickListener { _ ->
                        mViewModel?.removeTag(actiontId, it)
                    }
                    view.findViewById<TextView>(R.id.tv_name).apply {
                        text = it
                    }
                    layout.addView(view)
                }
            }
        }
    }


    /**
     * Draws the medicine, disease, current-medicine and tag chips from mPatient, leaving a layout
     * untouched when its source is empty.
     */
    fun updateTags(binding: FragmentCustomerEditChangeBinding) {
        if (!TextUtils.isEmpty(mPatient?.medicine)) {
            modifyLayoutTags(
                CustomerEditViewModel.Action.ACTION_MEDICINE, binding.root.findViewById(R.id.medicine_layout),
                mPatient?.medicine!!
            )
        }
        if (!TextUtils.isEmpty(mPatient?.disease)) {
            modifyLayoutTags(
                CustomerEditViewModel.Action.ACTION_DISEASE, binding.root.findViewById(R.id.disease_layout),
                mPatient?.disease!!
            )
        }

        if (!TextUtils.isEmpty(mPatient?.medicineNow)) {
            modifyLayoutTags(
                CustomerEditViewModel.Action.ACTION_MEDICINENOW, binding.root.findViewById(R.id.medicineNow_layout),
                mPatient?.medicineNow!!
            )
        }
        if (!ListUtils.isEmpty(mPatient?.patientTagUseFullList)) {
            // Joins tag names with a trailing comma, for example "x,y,", which modifyLayoutTags
            // splits back into chips while skipping the empty last piece.
            var tagsStr = ""
            mPatient?.patientTagUseFullList?.forEach {
                tagsStr += it.tagName + ","
            }
            modifyLayoutTags(
                CustomerEditViewModel.Action.ACTION_TAGS, binding.root.findViewById(R.id.tags_layout),
                tagsStr
            )
        }
    }

    /**
     * Rebuilds the mobile and landline rows from mPatient.telephoneNumberList, creating a default
     * mobile and landline entry when the list is null. Rows are split into the two wraps by
     * isMobile, in list order.
     */
    fun updateTelephone(binding: FragmentCustomerEditChangeBinding) {

        if (mPatient?.telephoneNumberList == null) {
            addNewPhone("本人", true)
            addNewPhone("家", false)
        }
        val phoneNumbers = mPatient?.telephoneNumberList
        // Both wraps are emptied first because this method runs again after every add, delete or
        // type change.
        binding.root.findViewById<LinearLayout>(R.id.mobile_number_wrap).removeAllViews()
        binding.root.findViewById<LinearLayout>(R.id.phone_number_wrap).removeAllViews()
        var position = 0
        var firstMobile = false
        var firstPhoneNumber = false
        phoneNumbers?.forEach { it ->
            val v = LayoutInflater.from(getContext())
                .inflate(
                    R.layout.item_add_telephone_v1,
                    binding.root.findViewById(R.id.mobile_number_wrap),
                    false
                )
            val title = v.findViewById<TextView>(R.id.title)
            val content = v.findViewById<EditText>(R.id.phone_number)
            title.text = it.tag
            // Renumbers each entry as position plus list size; with three entries the ids are 3, 4
            // and 5. Because size is at least 1 here, every id is at least 1, which the 2000
            // offset in selectType needs.
            it.nativeId = position + phoneNumbers.size
            // Without contact permission, an existing patient's numbers are masked and read-only
            if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false)
                && mPatient!!.id > 0
            ) {
                content.setText("******")
                content.setClickable(false)
                content.setFocusable(false)
                v.isEnabled = false
            } else {
                // Only editable rows get a watcher, which copies each change into the same
                // TelephoneNumber, so the list always holds what is typed.
                content.setText(it.number)
                v.isEnabled = true
                content.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        (it as TelephoneNumber).number = p0.toString()
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        position: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        position: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }
                })
            }
            // The row's current nativeId is sent so the chosen type can be matched back to this
            // entry in onActivityResult.
            title.setOnClickListener { _ ->
                selectType(it.isMobile, it.nativeId)
            }
            // The first row of each kind hides its delete button, so a delete button is shown only
            // on the second and later rows of each kind.
            if (it.isMobile) {
                if (firstMobile) {
                    v.findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
                } else {
                    v.findViewById<View>(R.id.iv_delete).visibility = View.GONE
                }
                firstMobile = true
                binding.root.findViewById<LinearLayout>(R.id.mobile_number_wrap).addView(v)
            } else {
                if (firstPhoneNumber) {
                    v.findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
                } else {
                    v.findViewById<View>(R.id.iv_delete).visibility = View.GONE
                }
                firstPhoneNumber = true
                binding.root.findViewById<LinearLayout>(R.id.phone_number_wrap).addView(v)
            }
            // Removes the entry by reference and redraws, which also renumbers the remaining
            // entries.
            v.findViewById<View>(R.id.iv_delete).setOnClickListener { _ ->
                mPatient?.telephoneNumberList?.remove(it)
                updateTelephone(binding)
            }
            position++
        }
    }

    /**
     * Appends a TelephoneNumber, creating and attaching the list on the patient if needed. An
     * empty tag falls back to the first preset for its kind, or stays unset if that preset list is
     * empty.
     */
    internal fun addNewPhone(tag: String, isMobile: Boolean) {
        var phoneList = mPatient?.telephoneNumberList;
        if (phoneList == null) {
            phoneList = mutableListOf()
            mPatient?.setTelephoneNumberList(phoneList)
        }
        TelephoneNumber().let {
            if (!TextUtils.isEmpty(tag)) {
                it.tag = tag
            } else {
                if (isMobile) {
                    if (!ListUtils.isEmpty(mobileTypes)) {
                        it.tag = mobileTypes[0]
                    }
                } else {
                    if (!ListUtils.isEmpty(phoneTypes)) {
                        it.tag = phoneTypes[0]
                    }
                }
            }
            it.setIsMobile(isMobile)
            // This id is provisional; updateTelephone replaces it when it redraws.
            it.nativeId = phoneList.size + 1
            phoneList.add(it)
        }
    }

    /**
     * Opens the type chooser for one phone entry, and does nothing unless the fragment is resumed.
     */
    internal fun selectType(isMobile: Boolean, tag: Int) {
        if (!isResumed) {
            return
        }
        var types: MutableList<String> = if (isMobile) mobileTypes else phoneTypes
        // Mobile entries are marked by an offset of 2000 on the tag
        var tagValue = tag
        if (isMobile) {
            // For example, mobile id 4 is sent as 2004 and landline id 4 as 4; onActivityResult
            // treats any value above 2000 as a mobile and subtracts the offset again.
            tagValue += 2000
        }
        startActivityForResult(
            SingleChoiceFragment.buildIntent(getContext(), types, tagValue),
            REQUEST_CODE_PHONE_TAG
        )
    }

    /**
     * Adds a row for each in-use config field: inputType 0 gets a text input, 1 gets a choice row,
     * and other types are skipped. With isRequired false every in-use field of those two types is
     * added.
     */
    internal fun addFreeFields(parent: ViewGroup, isRequired: Boolean) {
        mViewModel?.configData?.value?.freeFieldConfig?.forEach {
            if (it.isInUse) {
                when (it.inputType) {
                    0 -> {
                        if (isRequired) {
                            if (it.isRequired) {
                                val fieldCodeValue =
                                    mViewModel?.mPatient?.freeField?.getValue(it.fieldCode)
                                if (TextUtils.isEmpty(fieldCodeValue)) {
                                    parent.addView(initEditView(parent, it))
                                }
                            }
                        } else {
                            parent.addView(initEditView(parent, it))
                        }
                    }

                    1 -> {
                        if (isRequired) {
                            if (it.isRequired) {
                                val fieldCodeValue =
                                    mViewModel?.mPatient?.freeField?.getValue(it.fieldCode)
                                if (TextUtils.isEmpty(fieldCodeValue)) {
                                    parent.addView(initContentView(parent, it))
                                }
                            }
                        } else {
                            parent.addView(initContentView(parent, it))
                        }
                    }
                }
            }
        }
    }

    fun updateFreeViewValues(parent: ViewGroup) {
        // The range includes childCount itself; getChildAt returns null there, and the null check
        // skips it.
        for (i in 0..parent.childCount) {
            val child = parent.getChildAt(i)
            if (child != null) {
                val childView = child.findViewById<View>(R.id.item_view)
                if (childView is CommonTitleEditView) {
                    childView.setEvValue(mPatient?.freeField?.getValue(childView.viewTag))
                } else if (childView is CommonTitleContentView) {
                    childView.setContentText(mPatient?.freeField?.getValue(childView.viewTag))
                }
            }
        }
    }

    /**
     * Builds a titled text input bound to bean.fieldCode; the hint is inputTip or, if empty, the
     * field name behind a fixed prefix. Each edit is stored in mPatient.freeField under that code.
     */
    fun initEditView(parent: ViewGroup, bean: ConfigDataBean.FreeFieldConfig): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_title_edit_view, parent, false)
        val title = view.findViewById(R.id.item_view) as CommonTitleEditView
        title.setTitle(bean.fieldName)
        title.viewTag = bean.fieldCode
        if (TextUtils.isEmpty(bean.inputTip)) {
            title.setEvHint("请输入" + bean.fieldName)
        } else {
            title.setEvHint(bean.inputTip)
        }
        val fieldCodeValue = mPatient?.freeField?.getValue(bean.fieldCode)
        title.setEvValue(fieldCodeValue)
        if (bean.isRequired) {
            title.setRequire(true)
        }
        title.setOnEditChangeListener(object : CommonTitleEditView.OnEditChangeListener {
            override fun onChange(s: String?) {
                mPatient?.freeField?.setValue(bean.fieldCode, s)
            }
        })

        return view
    }

    /**
     * Builds a titled choice row whose options are fieldValue split on "|", so "A|B|C" offers
     * three choices. A click copies the options into freeValues, records the field code and opens
     * the chooser; a null fieldValue makes the click do nothing.
     */
    fun initContentView(parent: ViewGroup, bean: ConfigDataBean.FreeFieldConfig): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_title_content_view, parent, false)
        val title = view.findViewById(R.id.item_view) as CommonTitleContentView
        title.setTitle(bean.fieldName)
        title.viewTag = bean.fieldCode
        title.setHaveArrow(true)
        if (TextUtils.isEmpty(bean.inputTip)) {
            title.setTvHint("请选择" + bean.fieldName)
        } else {
            title.setTvHint(bean.inputTip)
        }
        val value = mPatient?.freeField?.getValue(bean.fieldCode)
        title.setContentText(value)
        if (bean.isRequired) {
            title.setRequire(true)
        }
        val data = bean.fieldValue
        val arr: List<String>? = data?.split("|")
        title.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (arr != null) {
                    freeValues.clear()
                    freeValues.addAll(arr)
                    mCurrentFreeTag = bean.fieldCode
                    val intent = SingleChoiceFragment.buildIntent(getContext(), freeValues)
                    startActivityForResult(intent, REQUEST_CODE_FREE_TAG)
                }
            }
        })
        return view
    }


    /**
     * Results other than RESULT_OK are ignored. The phone-tag path decodes tag into kind and
     * nativeId and maps index to a preset name; the free-field path writes the chosen option to
     * the matching row and to the patient.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val tag = data?.getIntExtra("tag", 0)
            if (requestCode == REQUEST_CODE_PHONE_TAG) {
                val index = data?.getIntExtra("index", 0)!!
                var isMobile = false
                var nativeId = tag!!
                if (tag > 2000) {
                    isMobile = true
                    nativeId -= 2000
                }
                // If index is past the end of the preset list, newTag stays empty and the matched
                // entry's tag is set to an empty string.
                var newTag: String? = ""
                if (isMobile) {
                    if (mobileTypes.size > index) {
                        newTag = mobileTypes[index]
                    }
                } else {
                    if (phoneTypes.size > index) {
                        newTag = phoneTypes[index]
                    }
                }
                // Every entry whose nativeId matches is retagged, and the rows are then redrawn to
                // show the new name.
                mPatient?.telephoneNumberList
                    ?.forEach { it ->
                        if ((it as TelephoneNumber).nativeId == nativeId) {
                            it.tag = newTag!!
                        }
                    }
                updateTelephone(mBinding!!)
            } else if (requestCode == REQUEST_CODE_FREE_TAG) {
                val index = data?.getIntExtra("index", 0)!!
                mBinding?.freeFieldList!!.let {
                    for (i in 0 until it.childCount) {
                        val child = mBinding?.freeFieldList!!.getChildAt(i)!!.findViewById<View>(R.id.item_view)
                        if (child is CommonTitleContentView) {
                            // Stops at the first choice row whose field code matches the field
                            // whose chooser was opened, writing the chosen option both to that row
                            // and to mPatient.freeField.
                            if (child.viewTag == mCurrentFreeTag) {
                                child.setContentText(freeValues[index])
                                mPatient?.freeField?.setValue(child.viewTag, freeValues[index])
                                break
                            }
                        }
                    }
                }

            } else {
                // Request codes not owned by this fragment are handed to the view model.
                mViewModel!!.onActivityResult(requestCode, data)
            }
        }
    }


}
