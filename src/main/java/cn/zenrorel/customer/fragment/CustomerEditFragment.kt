/*
 * Edits one patient record, new or existing, that arrives as the JSON argument "patient". The
 * record is shown as a tabbed ViewPager whose pages depend on the office's edit configuration, or
 * as a single alternate layout that the ivChooserView switch toggles in. onCreate parses the
 * patient and loads the office's phone and mobile tag presets. initView creates the binding and
 * CustomerEditViewModel. onViewCreated hands the patient to the view model, requests the
 * configuration and rebuilds the page list whenever it arrives. Phone rows, tag chips and free
 * fields are built by hand from mPatient, so every editor writes into that one shared object.
 * Choices made in SingleChoiceFragment come back through onActivityResult and are written into
 * mPatient, after which the affected rows are redrawn.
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
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.utils.ToastUtil
import cn.zenrorel.core.widget.CommonTitleContentView
import cn.zenrorel.core.widget.CommonTitleEditView
import cn.zenrorel.core.widget.FlowLayout
import cn.zenrorel.customer.R
import cn.zenrorel.customer.bean.ConfigDataBean
import cn.zenrorel.customer.bean.Constant
import cn.zenrorel.customer.databinding.FragmentCustomerEditV2Binding
import cn.zenrorel.customer.databinding.LayoutCustomerEditBaseInfoBinding
import cn.zenrorel.customer.databinding.LayoutCustomerEditConsultInfoBinding
import cn.zenrorel.customer.databinding.LayoutCustomerEditContactInfoBinding
import cn.zenrorel.customer.databinding.LayoutCustomerEditFirstInfoBinding
import cn.zenrorel.customer.databinding.LayoutCustomerEditFreeInfoBinding
import cn.zenrorel.customer.databinding.LayoutCustomerEditPatientInfoBinding
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel
import cn.zenrorel.service.SingleChoiceFragment
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.app.YesNoDialogFragment
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.TelephoneNumber
import cn.zenrorel.service.fetcher.RestFetcher
import cn.zenrorel.service.mvp.Creator
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.rest.RestResponse
import cn.zenrorel.service.util.PresetDataManage
import cn.zenrorel.service.util.Utils
import cn.zenrorel.service.util.ValidateUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.my.OptionsPickerView
import com.google.android.material.tabs.TabLayout

@Route(path = "/customer/CustomerEditFragment")
class CustomerEditFragment : FragmentX<Any>(), RestFetcher.OnAuthProblemListener {
    /**
     * Reacts only to error code 12001, and only once a patient has been parsed, by asking the view
     * model for the patient id again; every other auth problem is ignored here.
     */
    override fun onAuthProblem(type: Int, resp: RestResponse?) {
        if (resp!!.getErrorBody().code == 12001) {
            val patient = mPatient
            if (patient != null) {
                mViewModel?.getPatientId(patient)
            }
        }
    }

    override fun addActionBarLeftView(): View {
        val textView = TextView(getContext())
        textView.text = "取消"
        textView.textSize = 14f
        textView.setTextColor(resources.getColor(R.color.main_blue))
        return textView
    }

    override fun addActionBarCenterView(): View {
        val textView = TextView(getContext())
        // A positive id means an existing record, so the title reads as editing; an id of zero or
        // less reads as creating a new patient.
        textView.text = if (mPatient?.id!! > 0) "编辑患者" else "新建患者"
        textView.textSize = 16f
        textView.setTextColor(resources.getColor(R.color.main_text_color))
        return textView
    }

    override fun addActionBarRightView(): View {
        val textView = TextView(getContext())
        textView.text = "保存"
        textView.textSize = 14f
        textView.setTextColor(resources.getColor(R.color.main_blue))
        return textView
    }

    override fun onActionBarLeftClick() {
        val dialogFragment = YesNoDialogFragment()
        dialogFragment.setOnDismissListener(object : YesNoDialogFragment.OnDismissListener {
            override fun onDismiss(fragment: YesNoDialogFragment?, confirmed: Boolean) {
                if (confirmed) {
                    activity?.finish()
                }
            }

        })
        // An id of exactly 0 picks the "discard new" wording; any other id, including a missing
        // patient, picks the "discard changes" wording.
        val message = if (mPatient?.id == 0L) "要放弃新建客户吗?" else "要放弃对客户的修改吗?"
        dialogFragment.show(childFragmentManager, "", message)
    }

    override fun onActionBarRightClick() {
        super.onActionBarRightClick()
        // save() returns a page index to jump to, presumably the page that needs attention; a
        // negative value means there is nowhere to jump and the pager stays put.
        var index = mViewModel?.save()!!
        if (index >= 0) {
            // Index 4 is mapped to the last page, whatever the page count is. With five pages this
            // gives 4; with four pages, for example when no personal-info page exists, it gives 3.
            if (index == 4) {
                index = mBinding?.root?.findViewById<ViewPager>(R.id.view_pager)?.adapter?.count!! - 1
            }
            mBinding?.root?.findViewById<ViewPager>(R.id.view_pager)?.setCurrentItem(index)
        }
    }

    /**
     * The request codes tell the two SingleChoiceFragment flows apart in onActivityResult; their
     * setters are private, so only this class can change them.
     */
    companion object {
        val TITLE = arrayOf("个人信息", "联系方式", "患者信息", "首诊信息", "自由项")
        var REQUEST_CODE_PHONE_TAG = 100
            private set
        var REQUEST_CODE_FREE_TAG = 101
            private set
    }

    /**
     * True while the alternate layout (requireView) is shown instead of the pager layout
     * (nomalRequireView). onActivityResult reads it to decide which set of containers to redraw.
     */
    var isViewRequire = false

    /**
     * The one patient object that every page, phone row and free field reads from and writes to.
     * It is parsed from the "patient" argument, which defaults to "{}".
     */
    var mPatient: Patient? = null
    var mOfficeId: Long = 0
    /**
     * The fieldCode of the free field whose choice dialog is open. onActivityResult uses it to
     * find that row again.
     */
    var mCurrentFreeTag: String? = null
    /**
     * The options of the choice dialog that is open. Result indexes are looked up here, so it must
     * not change between launching the dialog and receiving the result.
     */
    var freeValues: MutableList<String> = arrayListOf()

    var mOptionsPickerView: OptionsPickerView<String>? = null

    var mViewModel: CustomerEditViewModel? = null
    var mBinding: FragmentCustomerEditV2Binding? = null
    var mAdapter: ViewAdapter? = null

    /**
     * Kept as fields because onActivityResult and modifyViewType redraw these pages after they are
     * inflated; they stay null until the pager creates the matching page.
     */
    var mContactInfoBinding: LayoutCustomerEditContactInfoBinding? = null
    var mPatientInfoBinding: LayoutCustomerEditPatientInfoBinding? = null
    var mFreeInfoBinding: LayoutCustomerEditFreeInfoBinding? = null

    /**
     * The pages the pager shows, in order, rebuilt from scratch each time the configuration emits.
     */
    val mAdpaterItems: MutableList<AdpaterItem> = ArrayList()

    /**
     * Tag names offered for landline and mobile numbers. They come from the office preset, and the
     * first entry is the default tag for a new number.
     */
    var phoneTypes = mutableListOf<String>()
    var mobileTypes = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The office id taken from the parsed patient picks which preset tags apply and is later
        // passed to the view model.
        mPatient = RestHelper.getInstanceByJSON(Utils.getArgumentString(this,
                "patient", "{}"), Patient::class.java)
        mOfficeId = mPatient!!.officeId

        // A missing preset or a missing tag list leaves the matching type list empty, so new
        // numbers get no default tag.
        val mPatientPhoneNumberTags = PresetDataManage.getInstance(context).getPreset(mOfficeId)
                ?.phoneNumberTags

        val mPatientMobileNumberTags = PresetDataManage.getInstance(context).getPreset(mOfficeId)
                ?.mobileNumberTags

        if (mPatientPhoneNumberTags != null) {
            phoneTypes.addAll(mPatientPhoneNumberTags)
        }

        if (mPatientMobileNumberTags != null) {
            mobileTypes.addAll(mPatientMobileNumberTags)
        }

        mOptionsPickerView = OptionsPickerView(context)
        // The listener is registered here and removed in onDestroy, so onAuthProblem fires only
        // while the fragment exists.
        Creator.addOnAuthProblemListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Creator.removeOnAuthProblemListener(this)
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!,
                R.layout.fragment_customer_edit_v2, container, false)
        // The view model is scoped to this fragment. It also gets a back reference to the fragment
        // and the shared picker view, which it needs before the layout binds to it.
        mViewModel = ViewModelProviders.of(this).get(CustomerEditViewModel::class.java)
        mViewModel!!.initContext(context, mOfficeId)
        mViewModel!!.fragment = this
        if (mViewModel != null) {
            mViewModel!!.setOptionsPickerView(mOptionsPickerView!!)
        }
        mBinding!!.setViewModel(mViewModel)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visibleActionBar()
        if (mViewModel != null) {
            // setPatient must run before the adapter is set, because each page binds to
            // mViewModel.mPatient when it is created.
            mViewModel!!.setPatient(mPatient!!)
            mViewModel!!.isPickModel = Utils.getArgumentBoolean(this,
                    "pickMode", false)

        }

        mAdapter = ViewAdapter()


        mBinding!!.root.findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter

        // Pages within four positions of the current one are kept. The list below holds at most
        // five pages, so all of them stay inflated and their bindings stay valid.
        mBinding!!.root.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 4

        mBinding!!.root.findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED

        mBinding!!.root.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(mBinding!!.root.findViewById(R.id.view_pager)) // 与ViewPager相关联

        mBinding!!.patient = mViewModel?.mPatient

        loading()
        // The second argument is true only for a new record, meaning one whose id is 0.
        mViewModel!!.getEditConfig(mOfficeId, mPatient != null && mPatient!!.id == 0L)
        mViewModel!!.getPatientSystemSettingItem()

        // A null configuration means loading failed. Otherwise the page list is rebuilt in a fixed
        // order by id: 1 personal, 2 contact, 3 patient, 4 consult or first visit, 5 free fields.
        mViewModel!!.configData!!.observe(this, Observer { edit ->
            if (edit == null) {
                loadFail()
            } else {
                loadingOk()
                mAdpaterItems.clear()
                if (edit!!.hasInfo()) {
                    val item = AdpaterItem()
                    item.name = "个人信息"
                    item.id = 1
                    mAdpaterItems.add(item)
                }

                if (edit!!.hasContact()) {
                    val item = AdpaterItem()
                    item.name = "联系方式"
                    item.id = 2
                    mAdpaterItems.add(item)
                }

                if (edit!!.hasPatientInfo()) {
                    val item = AdpaterItem()
                    item.name = "患者信息"
                    item.id = 3
                    mAdpaterItems.add(item)
                }

                // Page 4 is the consult page whenever getShowConsult() is true. If it is false,
                // page 4 is the first-visit page, but only when the configuration has that
                // section.
                if (mViewModel!!.getShowConsult()) {
                    val item = AdpaterItem()
                    item.name = "咨询信息"
                    item.id = 4
                    mAdpaterItems.add(item)
                } else {
                    if (edit!!.hasFistInfo()) {
                        val item = AdpaterItem()
                        item.name = "首诊信息"
                        item.id = 4
                        mAdpaterItems.add(item)
                    }
                }

                // With consult shown, the free-field page depends on hasConsultFreeInfo. If that
                // check fails, for example because consult is hidden, it falls back to
                // hasFreeInfo.
                if (mViewModel!!.getShowConsult() && edit!!.hasConsultFreeInfo()) {
                    val item = AdpaterItem()
                    item.name = "自由项"
                    item.id = 5
                    mAdpaterItems.add(item)
                } else {
                    if (edit!!.hasFreeInfo()) {
                        val item = AdpaterItem()
                        item.name = "自由项"
                        item.id = 5
                        mAdpaterItems.add(item)
                    }
                }
                // With a single page or none, the tab strip adds nothing, so it is hidden.
                if (mAdpaterItems.size <= 1) {
                    mBinding?.root?.findViewById<TabLayout>(R.id.tabLayout)?.visibility = View.GONE
                }
                mAdapter!!.notifyDataSetChanged()
                // Five fixed-width tabs would be too narrow, so more than four pages switch the
                // strip to scrolling.
                if (mAdapter!!.count > 4) {
                    mBinding!!.root.findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
                } else {
                    mBinding!!.root.findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
                }
                // Fills the alternate layout's free-field list with required fields only. It has
                // to run here because addFreeFields reads the configuration value that has just
                // arrived.
                addFreeFields(mBinding!!.freeFieldList, true)
            }

        })

        mViewModel!!.action!!.observe(this, CustomerEditActionObserver<Any>(this@CustomerEditFragment))

        mBinding?.ivChooserView?.setOnClickListener { v ->
            modifyViewType()
        }

        // These buttons belong to the alternate layout. After a number is added to mPatient, its
        // rows are rebuilt there.
        mBinding?.addPhone?.setOnClickListener { v ->
            addNewPhone("家", false)
            updateTelephone(mBinding!!.mobileNumberWrap, mBinding!!.phoneNumberWrap)
        }

        mBinding?.addMoblie?.setOnClickListener { v ->
            addNewPhone("本人", true)
            updateTelephone(mBinding!!.mobileNumberWrap, mBinding!!.phoneNumberWrap)
        }

        updateTags()

    }


    /**
     * Flips between the two layouts. Before the target layout is shown, its phone rows, free-field
     * values and symptom texts are refreshed from mPatient, so edits made in one layout appear in
     * the other.
     */
    fun modifyViewType() {
        if (isViewRequire) {
            isViewRequire = false
            mBinding?.ivChooserView?.setImageResource(R.drawable.ic_button_off)
        } else {
            mBinding?.ivChooserView?.setImageResource(R.drawable.ic_button_on)
            isViewRequire = true
        }

        // Pager pages that have not been inflated yet leave their binding null and are skipped;
        // the alternate layout always exists inside mBinding.
        if (isViewRequire) {
            mBinding?.requireView?.visibility = View.VISIBLE
            mBinding?.nomalRequireView?.visibility = View.GONE
            updateFreeViewValues(mBinding!!.freeFieldList)
            mBinding!!.mobileNumberWrap.removeAllViews()
            mBinding!!.phoneNumberWrap.removeAllViews()
            updateTelephone(mBinding!!.mobileNumberWrap, mBinding!!.phoneNumberWrap)

        } else {
            mBinding?.requireView?.visibility = View.GONE
            mBinding?.nomalRequireView?.visibility = View.VISIBLE
            if (mFreeInfoBinding != null) {
                updateFreeViewValues(mFreeInfoBinding!!.freeFieldList)
            }
            if (mContactInfoBinding != null) {
                mContactInfoBinding!!.mobileNumberWrap.removeAllViews()
                mContactInfoBinding!!.phoneNumberWrap.removeAllViews()
                updateTelephone(mContactInfoBinding!!.mobileNumberWrap, mContactInfoBinding!!.phoneNumberWrap)
            }
        }

        // Both symptom and evaluation texts are copied from bodyCheck_, so each layout's copy of
        // these fields shows the latest value.
        val etSymptom = (view!!.findViewById<EditText>(R.id.etSymptom))
        if (etSymptom != null) {
            etSymptom.setText(mViewModel?.mPatient?.bodyCheck_?.getSymptom())
        }

        view!!.findViewById<EditText>(R.id.etSymptom2).setText(mViewModel?.mPatient?.bodyCheck_?.getSymptom())

        val etRoughlyEvaluate = (view!!.findViewById<EditText>(R.id.etRoughlyEvaluate))
        if (etRoughlyEvaluate != null) {
            etRoughlyEvaluate.setText(mViewModel?.mPatient?.bodyCheck_?.getRoughlyEvaluate())
        }

        view!!.findViewById<EditText>(R.id.etRoughlyEvaluate2).setText(mViewModel?.mPatient?.bodyCheck_?.getRoughlyEvaluate())

    }

    /**
     * Turns a comma-separated string into removable chips inside layout. Empty pieces are skipped,
     * so "a,,b," gives two chips, a and b. Each delete button carries the chip text, the layout
     * and actiontId, which identifies which list it edits.
     */
    fun modifyLayoutTags(actiontId: Int, layout: FlowLayout?, tags: String) {
        if (layout == null) return
        layout!!.removeAllViews()
        if (!TextUtils.isEmpty(tags)) {
            // The layout is cleared first, so calling this again replaces the chips instead of
            // adding duplicates.
            for (i in tags.split(",")) {
                if (!TextUtils.isEmpty(i)) {
                    val view = LayoutInflater.from(context).inflate(R.layout.customer_item_tag, layout, false)
                    val tag_delete = view.findViewById<ImageView>(R.id.tag_delete)
                    tag_delete.visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tag_delete)
                            .setOnClickListener(DeleteTagClickListener(i, this@CustomerEditFragment, layout, actiontId))
                    val tv_name = view.findViewById<TextView>(R.id.tv_name)
                    tv_name.text = i
                    layout!!.addView(view)
                }
            }
        }
    }

    /**
     * Draws the chip lists on the patient-info page. An empty medicine, disease, current-medicine
     * or tag value leaves its layout untouched.
     */
    fun updateTags(binding: LayoutCustomerEditPatientInfoBinding) {
        if (!TextUtils.isEmpty(mPatient?.medicine)) {
            this.modifyLayoutTags(CustomerEditViewModel.Action.ACTION_MEDICINE, binding.medicineLayout,
                    mPatient?.medicine!!)
        }
        if (!TextUtils.isEmpty(mPatient?.disease)) {
            this.modifyLayoutTags(CustomerEditViewModel.Action.ACTION_DISEASE, binding.diseaseLayout,
                    mPatient?.disease!!)
        }
        if (!TextUtils.isEmpty(mPatient?.medicineNow)) {
            this.modifyLayoutTags(CustomerEditViewModel.Action.ACTION_MEDICINENOW, binding.medicineNowLayout,
                    mPatient?.medicineNow!!)
        }

        // Tag names are joined with a trailing comma: names X and Y give "X,Y,". modifyLayoutTags
        // drops the empty last piece.
        if (!ListUtils.isEmpty(mPatient?.patientTagUseFullList)) {
            var tagsName = ""
            if (mPatient != null && mPatient?.patientTagUseFullList != null) {
                for (label in mPatient?.patientTagUseFullList!!) {
                    tagsName += label.tagName + ","
                }
            }
            modifyLayoutTags(CustomerEditViewModel.Action.ACTION_TAGS, binding.tagsLayout, tagsName)
        }
    }

    fun updateFirstInfoTags(binding: LayoutCustomerEditFirstInfoBinding) {
        if (!TextUtils.isEmpty(mPatient?.bodyCheck_?.getChiefComplaint())) {
            this.modifyLayoutTags(CustomerEditViewModel.Action.ACTION_FIRST_INFO_CHIEF, binding.firstInfoChiefLayout,
                    mPatient?.bodyCheck_?.getChiefComplaint()!!)
        }
        if (!TextUtils.isEmpty(mPatient?.bodyCheck_?.getConsultItem())) {
            this.modifyLayoutTags(CustomerEditViewModel.Action.ACTION_FIRST_INFO_CONSULT_ITEM, binding.firstInfoConsultLayout,
                    mPatient?.bodyCheck_?.getConsultItem()!!)
        }
    }


    /**
     * Draws the chief-complaint and consult-item chips into the alternate layout's copies (the
     * "_2" ids). It uses view!!, so it may only run after onViewCreated. A layout that
     * findViewById cannot find is skipped inside modifyLayoutTags.
     */
    fun updateTags() {


        if (!TextUtils.isEmpty(mPatient?.bodyCheck_?.getChiefComplaint())) {
            this.modifyLayoutTags(CustomerEditViewModel.Action.ACTION_FIRST_INFO_CHIEF,
                    view!!.findViewById<FlowLayout>(R.id.first_info_chief_layout_2),
                    mPatient?.bodyCheck_?.getChiefComplaint()!!)
        }
        if (!TextUtils.isEmpty(mPatient?.bodyCheck_?.getConsultItem())) {
            this.modifyLayoutTags(CustomerEditViewModel.Action.ACTION_FIRST_INFO_CONSULT_ITEM,
                    view!!.findViewById<FlowLayout>(R.id.first_info_consult_layout_2),
                    mPatient?.bodyCheck_?.getConsultItem()!!)
        }


    }

    /**
     * Rebuilds all phone rows from mPatient.telephoneNumberList. Mobile numbers go into
     * mobileNumberWrap and the others into phoneNumberWrap. In each group the first row has no
     * delete button, so at least one number of each kind stays on screen.
     */
    fun updateTelephone(mobileNumberWrap: ViewGroup, phoneNumberWrap: ViewGroup) {

        // A patient with no list at all starts with one mobile number and one landline number.
        if (mPatient?.telephoneNumberList == null) {
            addNewPhone("本人", true)
            addNewPhone("家", false)
        }
        val telephoneNumbers = mPatient?.telephoneNumberList
        mobileNumberWrap.removeAllViews()
        phoneNumberWrap.removeAllViews()
        var mobileShown = false
        var phoneShown = false
        var index = 0
        if (telephoneNumbers != null) {
            for (i in telephoneNumbers!!.indices) {
                val telephoneNumber = telephoneNumbers[i]
                val view = LayoutInflater.from(getContext()).inflate(R.layout.item_add_telephone_v1, mobileNumberWrap, false)
                val title = view.findViewById<TextView>(R.id.title)
                val phoneNumber = view.findViewById<EditText>(R.id.phone_number)
                title.text = telephoneNumber?.tag
                // nativeId is reassigned on every rebuild as index plus list size. With three
                // numbers, the ids become 3, 4 and 5, and tag results are matched back through
                // this value.
                telephoneNumber.nativeId = index + telephoneNumbers.size
                // Existing patients' numbers are masked without the contact permission
                if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false) || mPatient!!.getId() <= 0) {
                    phoneNumber.setText(telephoneNumber?.number)
                    view.isEnabled = true
                    phoneNumber.addTextChangedListener(PhoneNumberTextWatcher(telephoneNumber!!))
                } else {
                    phoneNumber.setText("******")
                    phoneNumber.isClickable = false
                    phoneNumber.isFocusable = false
                    view.isEnabled = false
                }

                title.setOnClickListener(SelectPhoneTagClickListener(telephoneNumber, this@CustomerEditFragment, mobileNumberWrap, index, telephoneNumbers, mobileShown, phoneShown, phoneNumberWrap))
                // mobileShown and phoneShown are still false for the first row of each kind, which
                // is what hides its delete button.
                if (telephoneNumber!!.isMobile) {
                    if (mobileShown) {
                        view.findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
                    } else {
                        view.findViewById<View>(R.id.iv_delete).visibility = View.GONE
                    }
                    mobileShown = true
                    mobileNumberWrap.addView(view)
                } else {
                    if (phoneShown) {
                        view.findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
                    } else {
                        view.findViewById<View>(R.id.iv_delete).visibility = View.GONE
                    }
                    phoneShown = true
                    phoneNumberWrap.addView(view)
                }
                view.findViewById<View>(R.id.iv_delete).setOnClickListener(DeletePhoneClickListener(telephoneNumber, this@CustomerEditFragment, mobileNumberWrap, index, telephoneNumbers, mobileShown, phoneShown, phoneNumberWrap))
                index++
            }
        }
    }

    /**
     * Appends an empty number to mPatient. If the patient has no list yet, a new one is created
     * and attached. It does not redraw anything; callers follow it with updateTelephone.
     */
    internal fun addNewPhone(tag: String, isMobile: Boolean) {
        var telephoneNumbers: MutableList<TelephoneNumber>? = if (mPatient != null) mPatient?.getTelephoneNumberList() else null
        if (telephoneNumbers == null) {
            telephoneNumbers = mutableListOf<TelephoneNumber>()
            mPatient?.setTelephoneNumberList(telephoneNumbers)
        }


        val phoneNumber = TelephoneNumber()
        // An explicit tag wins. Otherwise the first preset type of the matching kind is used, and
        // an empty preset leaves the tag unset.
        if (!TextUtils.isEmpty(tag)) {
            phoneNumber.setTag(tag)
        } else {
            if (isMobile) {
                if (!ListUtils.isEmpty(mobileTypes)) {
                    phoneNumber.setTag(mobileTypes[0])
                }
            } else {
                if (!ListUtils.isEmpty(phoneTypes)) {
                    phoneNumber.setTag(phoneTypes[0])
                }
            }
        }
        phoneNumber.setIsMobile(isMobile)
        // The provisional id is the new size: adding to a list of 2 gives 3. updateTelephone
        // overwrites it on the next rebuild.
        phoneNumber.nativeId = telephoneNumbers.size + 1
        telephoneNumbers.add(phoneNumber)
    }


    /**
     * Opens the tag chooser for one number. The result returns to onActivityResult under
     * REQUEST_CODE_PHONE_TAG.
     */
    internal fun selectType(isMobile: Boolean, tag: Int) {
        // No chooser is launched while the fragment is not resumed.
        if (!isResumed) {
            return
        }
        val types = if (isMobile) mobileTypes else phoneTypes
        // Mobile tags are offset by 2000 so onActivityResult can tell them apart
        var id = if (isMobile) tag + 2000 else tag
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), types, id), REQUEST_CODE_PHONE_TAG)
    }


    /**
     * Adds one row for each in-use free field, reading the configuration value the view model
     * currently holds, so it does nothing until the configuration has loaded. With isRequired
     * true, only required fields are added; with false, all of them are.
     */
    internal fun addFreeFields(parent: ViewGroup, isRequired: Boolean) {
        if (mViewModel != null && mViewModel!!.configData != null && mViewModel!!.configData!!.getValue() != null) {
            val freeFieldConfigs = mViewModel!!.configData!!.getValue()!!.freeFieldConfig
            if (freeFieldConfigs != null) {
                for (config in freeFieldConfigs) {
                    if (config.isInUse) {
                        // inputType 0 gives a text row and 1 gives a choice row; any other
                        // inputType adds nothing.
                        if (config.inputType == 0) {
                            if (isRequired) {
                                if (config.isRequired) {
                                    parent.addView(initEditView(parent, config))
                                }
                            } else {
                                parent.addView(initEditView(parent, config))
                            }

                        } else if (config.inputType == 1) {
                            if (isRequired) {
                                if (config.isRequired) {
                                    parent.addView(initContentView(parent, config))
                                }
                            } else {
                                parent.addView(initContentView(parent, config))
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the rows already in parent with values from mPatient.freeField, matched by
     * viewTag, which holds the fieldCode. Children that are missing or of another kind are skipped
     * by the null and type checks.
     */
    fun updateFreeViewValues(parent: ViewGroup) {
        val childCount = parent.childCount
        for (i in 0..childCount) {
            val view = parent.getChildAt(i)
            if (view != null) {
                val itemView = view.findViewById<View>(R.id.item_view)
                if (itemView is CommonTitleEditView) {
                    val commonTitleEditView = itemView as CommonTitleEditView
                    commonTitleEditView.setEvValue(mPatient?.freeField?.getValue(commonTitleEditView.viewTag))
                } else if (itemView is CommonTitleContentView) {
                    val commonTitleContentView = itemView as CommonTitleContentView
                    commonTitleContentView.setContentText(mPatient?.freeField?.getValue(commonTitleContentView.viewTag))
                }
            }
        }

    }

    /**
     * Builds a text row for one free field. It shows the stored value and writes each edit
     * straight back to mPatient.freeField under the field's code.
     */
    fun initEditView(parent: ViewGroup, value: ConfigDataBean.FreeFieldConfig): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_title_edit_view, parent, false)
        val item_view = view.findViewById<CommonTitleEditView>(R.id.item_view)
        item_view.setTitle(value.fieldName)
        item_view.viewTag = value.fieldCode
        // Without the PATIENT_FREE_FIELD permission, the input is disabled and the hint shows the
        // no-permission text. With it, the configured tip is used, or a default built from the
        // field name.
        if (mViewModel != null && mViewModel!!.hasPermission(Constant.PATIENT_FREE_FIELD)) {
            if (TextUtils.isEmpty(value.inputTip)) {
                item_view.setEvHint("请输入" + value.fieldName)
            } else {
                item_view.setEvHint(value.inputTip)
            }
        } else {
            val content = item_view.content
            content?.isEnabled = false
            item_view.setEvHint("暂无权限")
        }

        item_view.setEvValue(mPatient?.freeField?.getValue(value.fieldCode))
        if (value.isRequired) {
            item_view.setRequire(true)
        }
        // The listener writes on every change, so mPatient always holds the current text, even if
        // the row is never saved separately.
        item_view.setOnEditChangeListener(object : CommonTitleEditView.OnEditChangeListener {
            override fun onChange(s1: String?) {
                mPatient?.freeField?.setValue(value.fieldCode, s1)
            }
        })
        return view
    }

    /**
     * Builds a choice row for one free field. The row shows the stored value, and a tap opens
     * SingleChoiceFragment with the field's options; the chosen value is applied in
     * onActivityResult.
     */
    fun initContentView(parent: ViewGroup, value: ConfigDataBean.FreeFieldConfig): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_title_content_view, parent, false)
        val item_view = view.findViewById<CommonTitleContentView>(R.id.item_view)
        item_view.setTitle(value.fieldName)
        item_view.viewTag = value.fieldCode
        item_view.setHaveArrow(true)
        if (mViewModel != null && mViewModel!!.hasPermission(Constant.PATIENT_FREE_FIELD)) {
            if (TextUtils.isEmpty(value.inputTip)) {
                item_view.setTvHint("请选择" + value.fieldName)
            } else {
                item_view.setTvHint(value.inputTip)
            }
        } else {
            item_view.setTvHint("暂无权限")
        }
        item_view.setContentText(mPatient?.freeField?.getValue(value.fieldCode))
        if (value.isRequired) {
            item_view.setRequire(true)
        }

        // Choices are stored as a "|"-separated list
        val strs = value.fieldValue?.split("|")
        // A tap copies the options into the shared freeValues and records the field code, so
        // onActivityResult can resolve the index. With "A|B|C", index 1 writes "B". A field with
        // no options opens nothing.
        item_view.setOnClickListener { v ->
            if (mViewModel != null && mViewModel!!.hasPermission(Constant.PATIENT_FREE_FIELD)) {
                if (strs != null) {
                    freeValues.clear()
                    freeValues.addAll(strs)
                    mCurrentFreeTag = value.fieldCode
                    val intent = SingleChoiceFragment.buildIntent(getContext(), freeValues)
                    startActivityForResult(intent, REQUEST_CODE_FREE_TAG)
                }
            } else {
                ToastUtil.setToast(context, "暂无权限")
            }
        }
        return view
    }


    /**
     * Each page's key object is its ViewDataBinding, and the page view is the binding's root. The
     * page list is mAdpaterItems, which the configuration observer rebuilds.
     */
    inner class ViewAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == (`object` as ViewDataBinding).root
        }

        override fun getCount(): Int {
            return mAdpaterItems.size
        }

        /**
         * createView inflates with attachToRoot true, so the page is already inside the container
         * when the binding is returned.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val binding = mAdpaterItems[position].createView(container)
            return binding
        }

        /**
         * Removes the page root so the container does not keep a stale page. Only binding objects
         * are removed, which matches what instantiateItem returns.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is ViewDataBinding) {
                container.removeView(obj.root)
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mAdpaterItems[position].name
        }
    }

    /**
     * One pager page. The id chooses the layout in createView and the name becomes the tab title.
     */
    inner class AdpaterItem {
        val editFragment get() = this@CustomerEditFragment
        var id: Int = 0
        var name = ""

        /**
         * Inflates the layout for this id and binds it to the view model and its patient. Pages 2
         * and 5 store their bindings in fields so they can be redrawn later. Any id other than 1
         * to 4 gets the free-field page.
         */
        fun createView(container: ViewGroup): Any {
            if (id == 1) {
                val baseInfoBinding = DataBindingUtil.inflate<LayoutCustomerEditBaseInfoBinding>(layoutInflater,
                        R.layout.layout_customer_edit_base_info, container, true)
                baseInfoBinding.viewModel = mViewModel
                baseInfoBinding.patient = mViewModel!!.mPatient
                return baseInfoBinding
            } else if (id == 2) {
                // The contact page gets its own add buttons, and its phone rows are built at once
                // from mPatient.
                mContactInfoBinding = DataBindingUtil.inflate(layoutInflater,
                        R.layout.layout_customer_edit_contact_info, container, true)
                mContactInfoBinding?.viewModel = mViewModel
                mContactInfoBinding?.patient = mViewModel!!.mPatient
                mContactInfoBinding?.addPhone?.setOnClickListener(AddPhoneClickListener(this))
                mContactInfoBinding?.addMoblie?.setOnClickListener(AddMobileClickListener(this))
                updateTelephone(mContactInfoBinding!!.mobileNumberWrap, mContactInfoBinding!!.phoneNumberWrap)
                return mContactInfoBinding!!
            } else if (id == 3) {
                val patientInfoBinding = DataBindingUtil.inflate<LayoutCustomerEditPatientInfoBinding>(layoutInflater,
                        R.layout.layout_customer_edit_patient_info, container, true)
                patientInfoBinding.viewModel = mViewModel
                patientInfoBinding.patient = mViewModel!!.mPatient
                updateTags(patientInfoBinding)
                return patientInfoBinding
            } else if (id == 4) {
                // This repeats the observer's choice for page 4: consult when getShowConsult() is
                // true, otherwise first visit.
                if (mViewModel!!.getShowConsult()) {
                    val mconsultInfoBinding = DataBindingUtil.inflate<LayoutCustomerEditConsultInfoBinding>(layoutInflater,
                            R.layout.layout_customer_edit_consult_info, container, true)
                    mconsultInfoBinding.viewModel = mViewModel
                    mconsultInfoBinding.patient = mViewModel!!.mPatient
                    return mconsultInfoBinding
                } else {
                    val firstInfoBinding = DataBindingUtil.inflate<LayoutCustomerEditFirstInfoBinding>(layoutInflater,
                            R.layout.layout_customer_edit_first_info, container, true)
                    firstInfoBinding.viewModel = mViewModel
                    firstInfoBinding.patient = mViewModel!!.mPatient
                    updateFirstInfoTags(firstInfoBinding)
                    return firstInfoBinding
                }

            } else {
                // The free-field page lists every in-use field, not only the required ones.
                mFreeInfoBinding = DataBindingUtil.inflate(layoutInflater,
                        R.layout.layout_customer_edit_free_info, container, true)
                mFreeInfoBinding?.viewModel = mViewModel
                mFreeInfoBinding?.patient = mViewModel!!.mPatient
                addFreeFields(mFreeInfoBinding!!.freeFieldList, false)
                return mFreeInfoBinding!!
            }
        }
    }


    /**
     * Handles the two chooser results and hands every other request code to the view model.
     * Cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PHONE_TAG) {
                // "index" is the chosen position in the tag list, and "tag" is the id passed to
                // selectType, which returns here.
                val index = data!!.getIntExtra("index", 0)
                var tag = data!!.getIntExtra("tag", 0)
                var isMobile = false
                // A value above 2000 marks a mobile number and the offset is removed. For example,
                // 2003 means the mobile number whose nativeId is 3.
                if (tag > 2000) {
                    isMobile = true
                    tag -= 2000
                }
                // An index outside the type list leaves the tag as an empty string, and that empty
                // string is still written below.
                var mTag: String? = ""
                if (isMobile) {
                    if (mobileTypes.size > index) {
                        mTag = mobileTypes[index]
                    }
                } else {
                    if (phoneTypes.size > index) {
                        mTag = phoneTypes[index]
                    }
                }

                // The matching number is found by nativeId. The result only lands correctly if the
                // ids have not been reassigned since the chooser opened.
                if (mPatient != null && mPatient?.telephoneNumberList != null) {
                    for (i in mPatient?.telephoneNumberList!!) {
                        if (i.nativeId == tag) {
                            i.setTag(mTag)
                        }
                    }
                }
                // Only the layout currently shown is redrawn. In pager mode this expects the
                // contact page to exist already.
                if (isViewRequire) {
                    updateTelephone(mBinding!!.mobileNumberWrap, mBinding!!.phoneNumberWrap)
                } else {
                    updateTelephone(mContactInfoBinding!!.mobileNumberWrap, mContactInfoBinding!!.phoneNumberWrap)
                }

            } else if (requestCode == REQUEST_CODE_FREE_TAG) {

                // Searches the visible layout's free-field rows for the one whose viewTag equals
                // mCurrentFreeTag, sets its text and stores the chosen value in mPatient.
                val index = data!!.getIntExtra("index", 0)
                val count = (if (isViewRequire) mBinding?.freeFieldList else mFreeInfoBinding?.freeFieldList)?.childCount ?: 0
                for (i in 0 until count) {
                    val view: View
                    if (isViewRequire) {
                        view = mBinding!!.freeFieldList.getChildAt(i)!!
                    } else {
                        view = mFreeInfoBinding!!.freeFieldList.getChildAt(i)!!
                    }
                    val itemView = view.findViewById<View>(R.id.item_view)
                    if (itemView is CommonTitleContentView) {
                        val commonTitleContentView = itemView as CommonTitleContentView
                        // The first matching row is updated and the loop stops there.
                        if (TextUtils.equals(commonTitleContentView.viewTag, mCurrentFreeTag)) {
                            commonTitleContentView.setContentText(freeValues[index])
                            mPatient?.freeField?.setValue(commonTitleContentView.viewTag, freeValues[index])
                            break
                        }
                    }
                }
            } else {
                // Request codes other than the two chooser codes are the view model's own and are
                // handled there.
                mViewModel!!.onActivityResult(requestCode, data)
            }
        }
    }
}
