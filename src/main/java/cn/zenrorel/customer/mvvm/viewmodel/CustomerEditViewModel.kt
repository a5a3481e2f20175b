/*
 * Backs a customer create/edit screen. It holds the Patient being edited, loads the field
 * configuration and system setting items through CustomerEditRepository, and fills the
 * province/city/district picker from a bundled JSON asset. The host must call initContext and
 * setPatient before the click handlers. Each on...Clicked handler checks field permission, then
 * opens a picker through the hosting fragment with a request code. onActivityResult routes the
 * result back by that code, writes it onto mPatient, and posts an Action when the view must redraw
 * a chip list. save() validates the patient and then either checks for a duplicate name and
 * creates the record, or updates an existing one.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.lifecycle.MutableLiveData

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.utils.ToastUtil
import cn.zenrorel.customer.BR
import cn.zenrorel.customer.R
import cn.zenrorel.customer.bean.AdvisorOption
import cn.zenrorel.customer.bean.ConfigDataBean
import cn.zenrorel.customer.bean.Constant
import cn.zenrorel.customer.bean.IdName
import cn.zenrorel.customer.fragment.CustomerMedicineChocieFragment
import cn.zenrorel.customer.mvvm.data.CustomerEditRepository
import cn.zenrorel.service.PatientSystemSettingItems
import cn.zenrorel.service.SingleChoiceFragment
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.bean.Doctor
import cn.zenrorel.service.bean.PageWrap
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.logon.Province
import cn.zenrorel.service.event.PatientEvent
import cn.zenrorel.service.fragment.DatePickerDialogFragment
import cn.zenrorel.service.fragment.FragmentHelpVisit
import cn.zenrorel.service.fragment.FragmentHelpWorkflow
import cn.zenrorel.service.model.Cache
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.util.PresetDataManage
import cn.zenrorel.service.util.Session
import cn.zenrorel.service.util.ValidateUtil

import com.bigkoo.my.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.newFixedThreadPoolContext

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Most state lives in mutable public fields that the host sets directly. fragment and mContext
 * must be non-null before any handler that dereferences them with !! runs.
 */
class CustomerEditViewModel: BaseViewModel() {
    /**
     * Fixed pool of two threads named "bg", shared by all instances.
     */
    internal val Background = BACKGROUND_POOL
    internal val UI = Dispatchers.Main

    /**
     * Holds the field configuration loaded by getEditConfig. Pickers for nationality and education
     * level read their lists from it, and save() treats a missing value as a data error.
     */
    val configData = MutableLiveData<ConfigDataBean>()
    /**
     * Created on first access with mContext!!, so initContext must run before any repository call.
     * That includes the getPatientId call made inside initPatient when a new patient is set.
     */
    val mRepository:CustomerEditRepository by lazy {
        CustomerEditRepository(mContext!!)
    }

    /**
     * The patient under edit. Its id decides the mode throughout: 0 means create (all permissions
     * granted, consult info shown), and any other value means update.
     */
    var mPatient: Patient = Patient()
    /**
     * Feeds the layout's required-field markers. It only answers from the configuration once both
     * its data and patient are set.
     */
    val requiredField = RequiredField()
    /**
     * The channel for one-off UI updates. Each value carries an Action id and the new comma-joined
     * text, or a duplicate-name message for ACTION_MUTIL_PATIENT.
     */
    var action = MutableLiveData<Action>()

    /**
     * When true, a successful create returns the patient JSON to the caller through setResult
     * instead of opening the detail screen.
     */
    var isPickModel: Boolean = false
    var mContext: Context? = null
    /**
     * The host used for startActivityForResult, dialogs, progress indicators and finishing the
     * activity. Its results must be forwarded to onActivityResult.
     */
    var fragment: FragmentX<Any>? = null
    /**
     * Scopes preset data, patient id generation, source types and staff lists to one office.
     */
    var officeId: Long = 0L
    var mOptionsPickerView: OptionsPickerView<String>? = null

    /**
     * Stays null until getPatientSystemSettingItem's callback delivers a non-null value. Until
     * then, the handlers that read it through ?.let do nothing when tapped.
     */
    var mPatientSystemSettingItems: PatientSystemSettingItems? = null
    //意向描述
    //成交意向
    //沟通方式
    //就诊类型
    //主诉

    var mProvinces: ArrayList<String>? = ArrayList()
    /**
     * Forms the picker's three parallel levels together with mProvinces and mCountries.
     * mProvinces[i] is a province, mCitys[i][j] one of its cities, and mCountries[i][j][k] a
     * district of that city, so the three must be filled in the same order.
     */
    var mCitys: ArrayList<ArrayList<String>>? = ArrayList()
    var mCountries: ArrayList<ArrayList<ArrayList<String>>>? = ArrayList()

    /**
     * Stores the context and office id. It must be called first, because the lazy repository,
     * preset lookups and session lookups all read mContext.
     */
    fun initContext(context: Context, officeId: Long) {
        mContext = context
        this.officeId = officeId
    }

    /**
     * Passes online-consult mode to the repository only when creating and the current user
     * qualifies as an online consultant. A null bean leaves every field untouched.
     */
    fun getEditConfig(officeId: Long, isCreate: Boolean){
        mRepository.getEditConfig(officeId,isCreate && isOnlineConsultant()) { bean: ConfigDataBean? ->
            if (bean != null) {
                configData.value = bean

                // The call to notifyChange re-runs the layout's isRequired bindings. They can now
                // answer from the configuration instead of defaulting to false.
                requiredField.data = bean
                requiredField.notifyChange()

                // The same "临时" check runs in the patientType observer and in the PICK_TYPE
                // result, so isTempPatient follows the type wherever it changes.
                if (TextUtils.equals(mPatient.patientType, "临时")){
                    configData.value?.isTempPatient = true
                }else{
                    configData.value?.isTempPatient = false
                }

                // For a new patient whose online-consultant field is shown, the current provider
                // is preset as online consultant only when their job equals "网电营销".
                if (bean.isShow(Constant.PATIENT_ONLINECONSULTANTID) && mPatient.id == 0L){
                    val instance = Session.getInstance(mContext)
                    if ("网电营销" == instance.provider.job){
                        mPatient.onlineConsultantName = instance.provider.name
                        mPatient.onlineConsultantId = instance.provider.id
                    }
                }
                // Seeds the consult content with a fixed template only when it is empty, so text
                // the user already entered is kept.
                if (isOnlineConsultant()){
                    if ((bean.isShow(Constant.PATIENT_ONLINECONSULTANTID))){
                        if (TextUtils.isEmpty(mPatient.getOnlineConsultDto().content)) {
                            mPatient.getOnlineConsultDto().content = "1.病情主诉：\n2.适合回访时间：\n3.倾向专家：\n4.其他："
                        }
                    }
                }

            }
        }
    }

    /**
     * Fills mPatientSystemSettingItems. A null result keeps any earlier value.
     */
    fun getPatientSystemSettingItem(){
        mRepository.getPatientSystemSettingItem { patientSystemSettingItems ->
            if (patientSystemSettingItems != null) {
                mPatientSystemSettingItems = patientSystemSettingItems
            }
        }
    }

    /**
     * The order matters here. initPatient sets ageField before the age observer is registered, so
     * the initial age does not rewrite the birthday. Each call adds new observers to the given
     * patient.
     */
    fun setPatient(patient: Patient){
        this.mPatient = patient
        initPatient(mPatient)
        // Typing an age recomputes the birthday through isNeedUpdateBirthDay. Empty text is
        // skipped. Any other text is parsed as a whole number.
        mPatient.ageField.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val age = mPatient.ageField.get()
                if (!TextUtils.isEmpty(age)) {
                    isNeedUpdateBirthDay(Integer.parseInt(age))
                }
            }
        })

        mPatient.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (propertyId == BR.patientType) {
                    if (TextUtils.equals(mPatient.patientType, "临时")){
                        configData.value?.isTempPatient = true
                    }else{
                        configData.value?.isTempPatient = false
                    }
                }
            }
        })

        // Attaching the patient lets RequiredField start consulting the configuration, if
        // getEditConfig has already supplied it.
        requiredField.patient = mPatient
        requiredField.notifyChange()

        // The duty doctor option is added without the reset check. The consultant call that
        // follows runs the check once both options exist, so an advisor that matches either one
        // survives.
        replaceAdvisorOption(AdvisorOption.AdvisorType.DUCT_DOCTOR, mPatient.dutyDoctorId, mPatient.dutyDoctorName, false)
        replaceAdvisorOption(AdvisorOption.AdvisorType.CONSULTANT, mPatient.consultantId, mPatient.consultantName)
    }

    /**
     * Prepares a patient for editing. It fills a default type, fetches a private id for new
     * records, derives the age text and ensures freeField exists.
     */
    fun initPatient(patient: Patient){
        patient.context = mContext
        // Uses the first preset type as the default. With no presets the type stays empty.
        if (patient.patientType.isNullOrEmpty()) {
            val presetPatientTypes = PresetDataManage.getInstance(mContext).getPreset(officeId).patientTypes
            if (!ListUtils.isEmpty(presetPatientTypes)) {
                patient.setPatientType(presetPatientTypes[0]) //默认选中
            }
        }

        // A new patient in a group office is forced to "临时", overriding the preset default above.
        // The private id is then requested for that final type.
        if (patient.id == 0L) {
            if(isGroupOffice()){
                patient.patientType = "临时"
            }
            mRepository.getPatientId(officeId, patient.patientType) { privateId ->
                patient.privateId = privateId
            }
        }

        // The age text is "" when the birth is empty or RestHelper.getAge throws, so a bad birth
        // string never fails initialisation.
        var age = if (patient.birth.isNullOrEmpty()) "" else (try {
            RestHelper.getAge(patient.birth).toString()
        } catch (e: Exception) {
            ""
        })
        patient.ageField.set(age)
        if (patient.freeField == null)
            patient.freeField = Patient.FreeField()
    }

    fun getPatientId(patient: Patient) {
        // The reference is captured before the request. The callback then compares by identity
        // (===), so any reassignment of privateId in between blocks the overwrite, even one with
        // equal text.
        var ref = patient.privateId
        mRepository.getPatientId(officeId, patient.patientType) { privateId ->
            // 仅在请求期间病历号未被修改时才覆盖
            if (ref === patient.privateId)
                patient.privateId = privateId
        }
    }

    /**
     * Installs the area picker and immediately loads its data and selection listener through
     * init().
     */
    fun setOptionsPickerView(pickerView: OptionsPickerView<String>){
        this.mOptionsPickerView = pickerView
        init()
    }

    /**
     * 以下是view的onclick方法
     */
    fun onPatientTypeClicked(){
        // hasPermission returns true for every field of a new patient, so this toast only appears
        // when editing an existing record.
        if (!hasPermission(Constant.PATIENT_TYPE)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }
        // This check returns silently in a group office, even when the permission above was
        // granted.
        if (!canModifyPatientType()) {
            return
        }
        val presetPatientTypes = PresetDataManage.getInstance(mContext).getPreset(officeId).patientTypes
        val intent = SingleChoiceFragment.buildIntent(mContext,presetPatientTypes)
        fragment?.startActivityForResult(intent, REQUEST_CODE_PICK_TYPE)
    }

    /**
     * Single-choice result indexes come back to onActivityResult, which reads the same list from
     * mPatientSystemSettingItems. That list must not change while the picker is open.
     */
    fun onCommunmethodClicked(){
        mPatientSystemSettingItems?.let {
            val intent = SingleChoiceFragment.buildIntent(mContext,it.communicationItems)
            fragment?.startActivityForResult(intent, REQUEST_CODE_PICK_COMMUNMETHOD)
        }
    }

    fun onConsultClicked(){
        mPatientSystemSettingItems?.let {
            val consultItems = it.consultItems
            // The intent is built inside the preset callback. Preselection comes from the consult
            // items stored on onlineConsultDto, and the options come from the setting items.
            PresetDataManage.getInstance(mContext).getPreset(this.fragment,officeId, PresetDataManage.PresetInfo { _ ->
                val intent = CustomerMedicineChocieFragment.buildIntent(mContext!!,"选择咨询项目",mPatient.onlineConsultDto.consultItems,ArrayList(consultItems))
                fragment?.startActivityForResult(intent, REQUEST_CODE_PICK_CONSULT)
            })
        }
    }

    fun onDealWillClicked(){
        mPatientSystemSettingItems?.let {
            val intent = SingleChoiceFragment.buildIntent(mContext,it.dealWillItems)
            fragment?.startActivityForResult(intent, REQUEST_CODE_PICK_DEALWILL)
        }
    }

    fun onIntentionDescClicked(){
        mPatientSystemSettingItems?.let {
            val intent = SingleChoiceFragment.buildIntent(mContext,it.intentionDescItems)
            fragment?.startActivityForResult(intent, REQUEST_CODE_PICK_INTENTIONDESC)
        }
    }

    fun onChiefClicked(){
        mPatientSystemSettingItems?.let {
            val chiefItems = it.chiefItems
            // The cast requires chiefItems to be an ArrayList<String> at runtime. The current
            // chief complaint text is passed for preselection.
            val intent = CustomerMedicineChocieFragment.buildIntent(mContext!!,"选择主诉",mPatient.getOnlineConsultDto().chiefComplaint,chiefItems as ArrayList<String>)
            fragment?.startActivityForResult(intent,REQUEST_CODE_PICK_CHIEF)
        }
    }

    /**
     * Lists the names of advisorOptions, which replaceAdvisorOption fills from the chosen duty
     * doctor and consultant. An empty list means neither has been chosen yet.
     */
    fun onAdvisorClicked() {
        if (!hasPermission(Constant.PATIENT_ADVISORID)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }

        val options = advisorOptions.map { it.name }
        if (options.isEmpty()) {
            ToastUtil.setToast(mContext, "请先选择咨询师或责任医生")
            return
        }

        val intent = SingleChoiceFragment.buildIntent(fragment?.context, options)
        fragment?.startActivityForResult(intent, REQUEST_CODE_FIRST_INFO_PICK_ADVISOR)
    }

    /**
     * Preselects from bodyCheck_, but the result handler writes to onlineConsultDto instead
     * whenever getShowConsult() is true.
     */
    fun onFirstInfoChiefClicked() {
        mPatientSystemSettingItems?.chiefItems?.let {
            val intent = CustomerMedicineChocieFragment.buildIntent(
                    mContext!!,
                    "选择主诉",
                    mPatient.bodyCheck_?.chiefComplaint,
                    it as ArrayList<String>
            )
            fragment?.startActivityForResult(intent,REQUEST_CODE_FIRST_INFO_PICK_CHIEF)
        }
    }

    /**
     * Maps each consult item to its itemName for the options, and preselects from the consult item
     * stored on bodyCheck_.
     */
    fun onFirstInfoConsultItemClicked() {
        mPatientSystemSettingItems?.consultItem?.let {
            val items = it.map { it.itemName }
            val intent = CustomerMedicineChocieFragment.buildIntent(
                    mContext!!,
                    "选择咨询项目",
                    mPatient.bodyCheck_?.consultItem,
                    ArrayList(items)
            )
            fragment?.startActivityForResult(intent,REQUEST_CODE_FIRST_INFO_PICK_CONSULT_ITEM)
        }
    }

    /**
     * The chosen index is stored directly as mPatient.sex. The order of R.array.genders therefore
     * defines the sex codes.
     */
    fun onGenderClicked(){
        val genders = fragment?.context?.resources?.getStringArray(R.array.genders)
        val gendersList = ArrayList<String>()
        if (genders != null) {
            for (gender in genders) {
                gendersList.add(gender)
            }
        }
        val intent = SingleChoiceFragment.buildIntent(fragment?.context,gendersList)
        fragment?.startActivityForResult(intent,REQUEST_CODE_SELECT_GENDER)
    }

    /**
     * The picker opens on the current birth date, or on today when no birth is set. If the stored
     * birth cannot be parsed into a date, no arguments are passed.
     */
    fun onBirthDayClicked(){
        var date: Date? = Date()
        if (!TextUtils.isEmpty(mPatient.birth)) {
            date = RestHelper.getDate(mPatient.birth)
        }
        val datePickerDialogFragment = DatePickerDialogFragment()
        // The listener builds midnight of the chosen day. That makes today acceptable, while any
        // later day is rejected with a toast and leaves birth unchanged.
        datePickerDialogFragment.setOnDateSelectedListener { fragment, year, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0)
            val date1: Date
            if (calendar.timeInMillis > System.currentTimeMillis()) {
                Toast.makeText(mContext, "生日不能大于当前时间", Toast.LENGTH_LONG).show()
                return@setOnDateSelectedListener
            } else {
                date1 = calendar.time
                date = date1
                mPatient.setBirth(RestHelper.getDateString(date1))
            }
        }

        // The arguments use Calendar's zero-based month under "month", the same convention the
        // listener receives as monthOfYear.
        if (date != null) {
            val bundle = Bundle()
            val calendar = Calendar.getInstance()
            calendar.time = date
            bundle.putInt("year", calendar.get(Calendar.YEAR))
            bundle.putInt("month", calendar.get(Calendar.MONTH))
            bundle.putInt("dayOfMonth", calendar.get(Calendar.DAY_OF_MONTH))
            datePickerDialogFragment.arguments = bundle
        }
        // This throws if fragment is null, so the host must be attached first.
        datePickerDialogFragment.show(fragment?.fragmentManager!!, DatePickerDialogFragment::class.java.name)
    }

    /**
     * Works like onBirthDayClicked, but without the future-date check: any chosen date is stored
     * as idCardValidTo.
     */
    fun onIdCardValidToClicked(){
        var date: Date? = Date()
        if (!TextUtils.isEmpty(mPatient.idCardValidTo)) {
            date = RestHelper.getDate(mPatient.idCardValidTo)
        }
        val datePickerDialogFragment = DatePickerDialogFragment()
        datePickerDialogFragment.setOnDateSelectedListener { fragment, year, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0)
            date = calendar.time
            mPatient.setIdCardValidTo(RestHelper.getDateString(date))
        }

        if (date != null) {
            val bundle = Bundle()
            val calendar = Calendar.getInstance()
            calendar.time = date
            bundle.putInt("year", calendar.get(Calendar.YEAR))
            bundle.putInt("month", calendar.get(Calendar.MONTH))
            bundle.putInt("dayOfMonth", calendar.get(Calendar.DAY_OF_MONTH))
            datePickerDialogFragment.arguments = bundle
        }
        datePickerDialogFragment.show(fragment?.fragmentManager!!, DatePickerDialogFragment::class.java.name)
    }

    /**
     * Option order follows configData's nationality list. The result handler indexes the same
     * list, and each name must be non-null.
     */
    fun onNationalityClicked(){
        val ethnics = ArrayList<String>()
        this.configData.value?.nationality?.forEach {
            ethnics.add("" + it.name!!)
        }
        val intent = SingleChoiceFragment.buildIntent(fragment?.context,ethnics)
        fragment?.startActivityForResult(intent,REQUEST_CODE_NATIONALITY)
    }

    /**
     * The picker index is the position in MARRIAGE. onActivityResult turns index 0 into code 2 and
     * any other index into 1.
     */
    fun onMarriageClicked() {
        val genderslist = ArrayList<String>()
        for (gender in MARRIAGE) {
            genderslist.add(gender)
        }
        val intent = SingleChoiceFragment.buildIntent(fragment?.context,genderslist)
        fragment?.startActivityForResult(intent,REQUEST_CODE_MARRIAGE)
    }

    /**
     * Mirrors the nationality picker. The chosen index later selects both the id and the name from
     * educationLevelValues.
     */
    fun onEducationLevelClicked() {
        val educationLevels = ArrayList<String>()
        this.configData.value?.educationLevelValues?.forEach {
            educationLevels.add("" + it.name!!)
        }
        val intent = SingleChoiceFragment.buildIntent(fragment?.context,educationLevels)
        fragment?.startActivityForResult(intent,REQUEST_CODE_EDUCATIONLEVEL)
    }

    /**
     * Only shows the picker. Its data and listener must already be set through
     * setOptionsPickerView.
     */
    fun onAreaClicked() {
        if (!hasPermission(Constant.PATIENT_HOMEADDRESS)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }
        mOptionsPickerView?.show()
    }

    /**
     * The chosen source comes back under REQUEST_CODE_SOUCRE as a Patient.SourceType carrying
     * three levels.
     */
    fun onSourceTypeClicked() {
        if (!hasPermission(Constant.PATIENT_SOURCETYPE)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }
        FragmentHelpWorkflow.startSouceTypeSearchFragment(fragment,"患者来源",officeId,REQUEST_CODE_SOUCRE)
    }

    /**
     * Passes the current online consultant's id for preselection. The staff list is filtered by
     * the role string shown.
     */
    fun onOnlineConsultantClicked() {
        if (!hasPermission(Constant.PATIENT_ONLINECONSULTANTID)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }
        val data = Doctor()
        data.id = mPatient.onlineConsultantId
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment,data,officeId,"网电营销",REQUEST_CODE_ONLINECONSULTANT)
    }

    fun onConsultantClicked() {
        if (!hasPermission(Constant.PATIENT_CONSULTANTID)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }
        val data = Doctor()
        data.id = mPatient.consultantId
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment,data,officeId,"咨询师",REQUEST_CODE_CONSULTANT)
    }

    /**
     * Uses "__all" as the role filter, unlike the other staff pickers, which pass a specific role.
     */
    fun onDeveloperClicked() {
        if (!hasPermission(Constant.PATIENT_DEVELOPERID)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }
        val data = Doctor()
        data.id = mPatient.developerId
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment,data,officeId,"__all",REQUEST_CODE_DEVELOPER)
    }

    /**
     * Joins the current tag names with commas for preselection. For example, tags "A" and "B"
     * become "A,B". A null list gives "".
     */
    fun onTagsClicked() {
        var tags = ""
        if (mPatient.patientTagUseFullList != null) {
            for ((index, tag) in mPatient.patientTagUseFullList.withIndex()) {
                tags += tag.tagName
                if (index < mPatient.patientTagUseFullList.size - 1) {
                    tags += ","
                }
            }
        }
        val intent = CustomerMedicineChocieFragment.buildIntent(mContext!!,"选择患者标签",officeId, "tags", tags)
        fragment?.startActivityForResult(intent,REQUEST_CODE_TAGS)
    }

    /**
     * Splits the private tag string on commas for preselection. An empty or missing string opens
     * the picker with an empty list.
     */
    fun onMyTagsClicked() {
        val list = ArrayList<String>()
        if (!TextUtils.isEmpty(mPatient.privateTag?.tagStr)) {
            var strings = mPatient.privateTag?.tagStr?.split(",")
            if (strings != null) {
                for (string in strings) {
                    list.add(string)
                }
            }
            FragmentHelpVisit.startReVisitMyTag(fragment, list,officeId,true,REQUEST_CODE_MY_TAGS)
        } else {
            FragmentHelpVisit.startReVisitMyTag(fragment, ArrayList<String>(),officeId,true,REQUEST_CODE_MY_TAGS)
        }
    }

    /**
     * The three history pickers pass the stored comma string as the preselection. Each passes a
     * distinct key that tells CustomerMedicineChocieFragment which list to offer.
     */
    fun onMedicineClicked() {
        val itemString = mPatient.medicine
        val intent = CustomerMedicineChocieFragment.buildIntent(mContext!!,"选择过敏史",officeId, "medicine", itemString)
        fragment?.startActivityForResult(intent,REQUEST_CODE_MEDICINE)
    }

    fun onDiseaseClicked() {
        val itemString = mPatient.disease
        val intent = CustomerMedicineChocieFragment.buildIntent(mContext!!,"选择既往史",officeId, "disease", itemString)
        fragment?.startActivityForResult(intent,REQUEST_CODE_DISEASE)
    }

    fun onMedicineNowClicked() {
        val itemString = mPatient.medicineNow
        val intent = CustomerMedicineChocieFragment.buildIntent(mContext!!,"选择用药史",officeId, "medicineNow", itemString)
        fragment?.startActivityForResult(intent,REQUEST_CODE_MEDICINENOW)
    }


    /**
     * Has no initial-date arguments, unlike the birthday picker. Any chosen date, including a
     * future one, is stored as firstVisit.
     */
    fun onFirstVisitClicked() {
        if (!hasPermission(Constant.PATIENT_FIRSTVISIT)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }
        val datePickerDialogFragment = DatePickerDialogFragment()
        datePickerDialogFragment.setOnDateSelectedListener { fragment, year, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0)
            mPatient.firstVisit = RestHelper.getDateString(calendar.time)
        }
        datePickerDialogFragment.show(fragment?.fragmentManager!!, DatePickerDialogFragment::class.java.name)
    }

    fun onFirtDoctorClicked() {
        if (!hasPermission(Constant.PATIENT_DOCTORID)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }
        val data = Doctor()
        // doctorId must be non-null here, or the !! throws.
        data.id = mPatient.doctorId!!
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment,data,officeId,"医生",REQUEST_CODE_SELECT_DOCTOR)
    }

    fun onDutyDotorClicked() {
        if (!hasPermission(Constant.PATIENT_DUTYDOCTORID)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }
        val data = Doctor()
        data.id = mPatient.getDutyDoctorId()
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment,data,officeId,"医生",REQUEST_CODE_SELECT_DUTYDOCTOR)
    }

    /**
     * Uses the CreateP variant of the staff picker with the "客服" role and an extra true flag.
     */
    fun onAttendantClicked() {
        if (!hasPermission(Constant.PATIENT_ATTENDANTID)) {
            ToastUtil.setToast(mContext, "暂无权限")
            return
        }
        val data = Doctor()
        data.id = mPatient.attendantId
        FragmentHelpWorkflow.startChooseStaffListFragmentCreateP(fragment,data,officeId,"客服",true,REQUEST_CODE_SELECT_SERVICE)
    }

    /**
     * Dispatches on the request code. Index-based results resolve against the same list that built
     * the picker, and multi-select results are joined with getItemsString. Codes that match no
     * branch are ignored.
     */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SELECT_GENDER) {
            // Branches that use data!! throw on a null intent. A missing "index" extra falls back
            // to 0, the first option.
            val index = data!!.getIntExtra("index", 0)
            mPatient.sex = index
        } else if (requestCode == REQUEST_CODE_PICK_TYPE) {
            val index = data?.getIntExtra("index", 0)
            val presetPatientTypes = PresetDataManage.getInstance(mContext).getPreset(officeId).patientTypes
            // Re-reads the preset list, so it must be in the same order as when
            // onPatientTypeClicked built the picker.
            val newType = presetPatientTypes[index!!]
            mPatient.setPatientType(newType)
            if(TextUtils.equals(newType,"临时")){
                configData.value?.isTempPatient = true
            }else{
                configData.value?.isTempPatient = false
            }
        } else if (requestCode == REQUEST_CODE_MARRIAGE) {
            val index = data!!.getIntExtra("index", 0)
            // 未婚为2，已婚为1
            mPatient.marriage = if (index == 0) 2 else 1
        } else if (requestCode == REQUEST_CODE_NATIONALITY) {
            val index = data!!.getIntExtra("index", 0)
            // Requires configData to be loaded and its nationality list to be non-null, or the !!
            // throws.
            mPatient.nationality = configData.value!!.nationality!![index].name
        } else if (requestCode == REQUEST_CODE_EDUCATIONLEVEL) {
            val index = data!!.getIntExtra("index", 0)
            // Both the numeric id and the display name are copied, so the patient keeps them
            // consistent.
            val educationLevelValues = configData.value!!.educationLevelValues
            val educationLevel = educationLevelValues!![index]
            mPatient.educationLevel = educationLevel.id!!
            mPatient.educationLevelString = educationLevel.name
        } else if (requestCode == REQUEST_CODE_SOUCRE) {
            // levelThreeId must be numeric text, because it is parsed into the referee id.
            val sourceTypeEntity = data?.getSerializableExtra("result_type") as Patient.SourceType
            mPatient.sourceTypeLevel1 = sourceTypeEntity.levelOneSourceName
            mPatient.sourceType = sourceTypeEntity.levelTwoSourceName
            mPatient.setRefereeId(java.lang.Long.parseLong(sourceTypeEntity.levelThreeId))
            mPatient.refereeName = sourceTypeEntity.levelThreeSourceName
        } else if (requestCode == REQUEST_CODE_ONLINECONSULTANT) {
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.setOnlineConsultantId(doctor.id)
            mPatient.onlineConsultantName_ = doctor.name
        } else if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.doctorId = doctor.id
            mPatient.doctorName = doctor.name
        } else if (requestCode == REQUEST_CODE_SELECT_DUTYDOCTOR) {
            // Updating the duty doctor also refreshes its advisor option. If the current advisor
            // no longer matches any option, the advisor is cleared.
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.setDutyDoctorId(doctor.id)
            mPatient.setDutyDoctorName(doctor.name)
            replaceAdvisorOption(AdvisorOption.AdvisorType.DUCT_DOCTOR, doctor.id, doctor.name)
        } else if (requestCode == REQUEST_CODE_SELECT_SERVICE) {
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.attendantId = doctor.id
            mPatient.attendantName = doctor.name
        } else if (requestCode == REQUEST_CODE_CONSULTANT) {
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.setConsultantId(doctor.id)
            mPatient.setConsultantName(doctor.name)
            replaceAdvisorOption(AdvisorOption.AdvisorType.CONSULTANT, doctor.id, doctor.name)
        } else if (requestCode == REQUEST_CODE_DEVELOPER) {
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.setDeveloperId(doctor.id)
            mPatient.developerName = doctor.name
        } else if (requestCode == REQUEST_CODE_MEDICINE) {
            // A multi-select result is joined into one comma string. That string is stored on the
            // patient and also posted so the view can redraw its chips.
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            if (result != null) {
                var itemString = getItemsString(result)
                mPatient.setMedicine(itemString)
                action.value = Action(Action.ACTION_MEDICINE,itemString)
            }
        } else if (requestCode == REQUEST_CODE_DISEASE) {
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            if (result != null) {
                var itemString = getItemsString(result)
                mPatient.setDisease(itemString)
                action.value = Action(Action.ACTION_DISEASE,itemString)
            }
        } else if (requestCode == REQUEST_CODE_MEDICINENOW) {
            val result  = data?.getSerializableExtra("result") as ArrayList<IdName>
            if (result != null) {
                var itemString = getItemsString(result)
                mPatient.setMedicineNow(itemString)
                action.value = Action(Action.ACTION_MEDICINENOW,itemString)
            }
        } else if (requestCode == REQUEST_CODE_TAGS) {
            // Replaces the whole tag list with new Tag objects built from the result. Every IdName
            // id must be non-null and numeric.
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            if (result != null) {
                var itemString = getItemsString(result)
                val patientTagUseFullList = ArrayList<Patient.Tag>()
                for (idName in result){
                    val tag = Patient.Tag()
                    tag.tagId = idName.id!!.toLong()
                    tag.tagName = idName.name
                    patientTagUseFullList.add(tag)
                }
                mPatient.patientTagUseFullList = patientTagUseFullList
                action.value = Action(Action.ACTION_TAGS,itemString)
            }
        } else if (requestCode == REQUEST_CODE_MY_TAGS) {
            // Builds a fresh PrivateTag owned by the current provider. It replaces any existing
            // private tag rather than merging with it.
            val result = data?.getStringArrayListExtra("MY_SELECT_TAGS")
            result?.let {
                val session = Session.getInstance(fragment?.context)
                val tagStr = getMyTagsString(it)
                val tag = Patient.PrivateTag()
                tag.tagStr = tagStr
                tag.ownerId = session.provider.id
                mPatient.privateTag = tag
                action.value = Action(Action.ACTION_MY_TAGS,tagStr)
            }
        } else if (requestCode == REQUEST_CODE_PICK_CHIEF){
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            if (result != null) {
                val itemString = getItemsString(result)
                mPatient.onlineConsultDto.chiefComplaint = itemString
                action.value = Action(Action.ACTION_CHIEF,itemString)
            }
        } else if (requestCode == REQUEST_CODE_PICK_COMMUNMETHOD){
            // Resolves the index against communicationItems. If the setting items are null, the
            // method becomes null.
            val index = data?.getIntExtra("index",0)
            val method = mPatientSystemSettingItems?.communicationItems?.get(index!!)
            mPatient.onlineConsultDto.method = method
        } else if (requestCode == REQUEST_CODE_PICK_CONSULT){
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            if (result != null) {
                val itemString = getItemsString(result)
                mPatient.onlineConsultDto.consultItems = itemString
                action.value = Action(Action.ACTION_CONSULT_ITEM,itemString)
            }
        } else if (requestCode == REQUEST_CODE_PICK_CONSULT_SINGLE){
            // Stores a single consult item instead of a comma list, and posts it under the same
            // ACTION_CONSULT_ITEM id as the multi-select path.
            val index = data?.getIntExtra("index",0)
            val item = mPatientSystemSettingItems?.consultItems?.get(index!!)
            mPatient.onlineConsultDto.consultItems = item
            action.value = Action(Action.ACTION_CONSULT_ITEM,item!!)
        } else if (requestCode == REQUEST_CODE_PICK_DEALWILL){
            val index = data?.getIntExtra("index",0)
            val will = mPatientSystemSettingItems?.dealWillItems?.get(index!!)
            mPatient.onlineConsultDto.intention = will
        } else if (requestCode == REQUEST_CODE_PICK_INTENTIONDESC){
            val index = data?.getIntExtra("index",0)
            val desc = mPatientSystemSettingItems?.intentionDescItems?.get(index!!)
            mPatient.onlineConsultDto.intentionDesc = desc
        } else if (requestCode == REQUEST_CODE_FIRST_INFO_PICK_ADVISOR) {
            // Resolves the index against advisorOptions, which must not change between
            // onAdvisorClicked and this result.
            val index = data?.getIntExtra("index", 0)
            val option = advisorOptions[index!!]
            mPatient.advisorId = option.id
            mPatient.advisorName = option.name
        } else if (requestCode == REQUEST_CODE_FIRST_INFO_PICK_CHIEF){
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            if (result != null) {
                val itemString = getItemsString(result)
                // The target depends on getShowConsult(): onlineConsultDto while creating as an
                // online consultant, and bodyCheck_ otherwise.
                if (getShowConsult()) {
                    mPatient.getOnlineConsultDto().chiefComplaint = itemString
                } else {
                    mPatient.bodyCheck_.chiefComplaint = itemString
                }
                action.value = Action(Action.ACTION_FIRST_INFO_CHIEF,itemString)
            }
        } else if (requestCode == REQUEST_CODE_FIRST_INFO_PICK_CONSULT_ITEM) {
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            if (result != null) {
                val itemString = getItemsString(result)
                mPatient.bodyCheck_.consultItem = itemString
                action.value = Action(Action.ACTION_FIRST_INFO_CONSULT_ITEM, itemString)
            }
        }
    }

    /**
     * Joins item names with commas, with no trailing comma. For example, names "A", "B", "C" give
     * "A,B,C", and an empty list gives "".
     */
    private fun getItemsString(items: List<IdName>): String {
        var itemString = ""
        for ((index,item) in items.withIndex()){
            itemString += item.name
            if (index < items.size - 1) {
                itemString += ","
            }
        }
        return itemString
    }

    /**
     * The same comma join as getItemsString, but over plain strings. removeTag also uses it to
     * rebuild lists after a removal.
     */
    private fun getMyTagsString(items: List<String>): String {
        var itemString = ""
        for ((index,item) in items.withIndex()){
            itemString += item
            if (index < items.size - 1) {
                itemString += ","
            }
        }
        return itemString
    }

    /**
     * Rewrites the birthday only when the typed age differs from the age derived from the current
     * birth. Retyping the same age therefore keeps an exact birth date.
     */
    private fun isNeedUpdateBirthDay(age: Int){
        var date:Date? = null
        if (!TextUtils.isEmpty(mPatient.birth)) {
            date = RestHelper.getDate(mPatient.birth)
        }
        // Missing or unparseable birth dates count as age 0. Typing "0" on an empty birth then
        // changes nothing.
        var oldAge = 0
        if (date != null) {
            try {
                oldAge = RestHelper.getAge(date)
            } catch (e: Exception) {

            }
        }
        if (age != oldAge) {
            val calendar = Calendar.getInstance()
            // Sets January 1 of (current year − age). For example, age 30 in 2000 gives
            // 1970-01-01. The time of day comes from now.
            calendar.set(calendar.get(Calendar.YEAR) - age, 0, 1)
            val newBirthDay = calendar.time
            mPatient.setBirth(RestHelper.getDateString(newBirthDay))
        }
    }

    /**
     * Recomputes ageField from birth, and shows "0" when birth is missing or cannot be converted.
     * Setting ageField fires the age observer, which compares against the same derived age and so
     * does not change birth.
     */
    fun updateAge(){
        var date:Date? = null
        if (!TextUtils.isEmpty(mPatient.birth)) {
            date = RestHelper.getDate(mPatient.birth)
        }
        var oldAge = 0
        if (date != null) {
            try {
                oldAge = RestHelper.getAge(date)
            } catch (e: Exception) {

            }
        }
        mPatient.ageField.set(oldAge.toString())
    }

    /**
     * Removes every entry equal to the tag text from the list that the action id names, then posts
     * the rebuilt string. Duplicates of that text are all removed.
     */
    fun removeTag(action: Int,tag: String){
        when (action) {
            // Private tags, chief complaint and consult items are stored as comma strings. They
            // are split, filtered and rejoined with getMyTagsString.
            Action.ACTION_MY_TAGS -> {
                val newTags = ArrayList<String>()
                mPatient.privateTag?.tagStr?.split(",")?.forEach {
                    if (!TextUtils.equals(tag, it)) {
                        newTags.add(it)
                    }
                }
                var tagStr = getMyTagsString(newTags)
                mPatient.privateTag.tagStr = tagStr
                this.action.value = Action(Action.ACTION_MY_TAGS,tagStr)
            }
            Action.ACTION_CHIEF -> {
                val newTags = ArrayList<String>()
                mPatient.onlineConsultDto?.chiefComplaint?.split(",")?.forEach {
                    if (!TextUtils.equals(tag, it)) {
                        newTags.add(it)
                    }
                }
                var tagStr = getMyTagsString(newTags)
                mPatient.onlineConsultDto?.chiefComplaint = tagStr
                this.action.value = Action(Action.ACTION_CHIEF,tagStr)
            }
            Action.ACTION_CONSULT_ITEM -> {
                val newTags = ArrayList<String>()
                mPatient.onlineConsultDto?.consultItems?.split(",")?.forEach {
                    if (!TextUtils.equals(tag, it)) {
                        newTags.add(it)
                    }
                }
                var tagStr = getMyTagsString(newTags)
                mPatient.onlineConsultDto?.consultItems = tagStr
                this.action.value = Action(Action.ACTION_CONSULT_ITEM,tagStr)
            }
            // Patient tags are objects, so filtering compares tagName and keeps the remaining Tag
            // objects with their ids.
            Action.ACTION_TAGS -> {
                val newTags = ArrayList<Patient.Tag>()
                for ((index,it) in mPatient.patientTagUseFullList.withIndex()){
                    if (!TextUtils.equals(it.tagName, tag)) {
                        newTags.add(it)
                    }
                }
                var tagStr = ""
                for ((index,item) in newTags.withIndex()){
                    tagStr += item.tagName
                    if (index < newTags.size - 1) {
                        tagStr += ","
                    }
                }
                mPatient.patientTagUseFullList = newTags
                this.action.value = Action(Action.ACTION_TAGS,tagStr)
            }
            else -> {
                // Ids not handled above read "" as the source. For example, ACTION_MUTIL_PATIENT
                // ends up posting an empty value and writes nothing.
                var value = ""
                if (action == Action.ACTION_MEDICINE) {
                    value = mPatient.medicine
                } else if (action == Action.ACTION_MEDICINENOW) {
                    value = mPatient.medicineNow
                } else if (action == Action.ACTION_DISEASE) {
                    value = mPatient.disease
                } else if (action == Action.ACTION_FIRST_INFO_CHIEF) {
                    value = mPatient.bodyCheck_?.chiefComplaint ?: ""
                } else if (action == Action.ACTION_FIRST_INFO_CONSULT_ITEM) {
                    value = mPatient.bodyCheck_?.consultItem ?: ""
                }
                // For bodyCheck_ values, a null bodyCheck_ reads as "" and the write below is
                // skipped.
                var itemString = getNewTags(tag,value)
                if (action == Action.ACTION_MEDICINE) {
                    mPatient.setMedicine(itemString)
                } else if (action == Action.ACTION_MEDICINENOW) {
                    mPatient.setMedicineNow(itemString)
                } else if (action == Action.ACTION_DISEASE) {
                    mPatient.setDisease(itemString)
                } else if (action == Action.ACTION_FIRST_INFO_CHIEF) {
                    mPatient.bodyCheck_?.chiefComplaint = itemString
                } else if (action == Action.ACTION_FIRST_INFO_CONSULT_ITEM) {
                    mPatient.bodyCheck_?.consultItem = itemString
                }
                this.action.value = Action(action,itemString)
            }
        }
    }

    /**
     * Splits on commas and drops exact matches. For example, getNewTags("b", "a,b,c") gives "a,c"
     * and getNewTags("a", "a") gives "". An empty source splits to [""], which rejoins as "".
     */
    fun getNewTags(tag: String,source: String): String {
        val newTags = ArrayList<String>()
        source.split(",").forEach {
            if (!TextUtils.equals(tag, it)) {
                newTags.add(it)
            }
        }
        var tagStr = ""
        for ((index,item) in newTags.withIndex()){
            tagStr += item
            if (index < newTags.size - 1) {
                tagStr += ","
            }
        }
        return tagStr
    }


    /**
     * id says which field changed and value carries its new comma-joined text. For
     * ACTION_MUTIL_PATIENT, value is a confirmation message instead.
     */
    class Action(val id:Int,val value:String) {
        companion object {
            val ACTION_MEDICINE = 1
            val ACTION_DISEASE = 2
            val ACTION_MEDICINENOW = 3
            val ACTION_TAGS = 4
            val ACTION_MUTIL_PATIENT = 5
            val ACTION_MY_TAGS = 6
            val ACTION_CHIEF = 7
            val ACTION_CONSULT_ITEM = 8
            val ACTION_FIRST_INFO_CHIEF = 9
            val ACTION_FIRST_INFO_CONSULT_ITEM = 10
        }
    }

    /**
     * Reads city.json on the IO scheduler and fills the three parallel lists. The picker data is
     * applied on the main thread. The selection listener is attached at once, without waiting for
     * the load.
     */
    fun init() {
        rx.Observable.just("city.json")
                .subscribeOn(Schedulers.io())
                .map { s ->
                    if (Cache.getInstance(mContext)._provinces == null) {
                        // When the cache already holds provinces, the asset read is skipped and
                        // the lists keep their current contents.
                        var inputStream: InputStream? = null
                        try {
                            inputStream = mContext?.assets?.open(s)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        val result = StringBuilder()
                        try {
                            val bf = BufferedReader(InputStreamReader(inputStream!!, "utf-8"))
                            var line: String?
                            while (true) {
                                line = bf.readLine()
                                if (line != null) {
                                    result.append(line)
                                    result.append("\n")
                                } else {
                                    break
                                }
                            }
                            bf.close()
                            inputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        //JSON to List
                        val provinces = Gson().fromJson<ArrayList<Province>>(result.toString(), object : TypeToken<ArrayList<Province>>() {}.type) //所有的省数据
                        for (province in provinces) {
                            mProvinces?.add(province.areaName)
                            val cities = ArrayList<String>()
                            val counties = ArrayList<ArrayList<String>>()
                            for (city in province.cities) {
                                cities.add(city.areaName)
                                val countryLists = ArrayList<String>()
                                for (country in city.counties) {
                                    countryLists.add(country.areaName)
                                }
                                counties.add(countryLists)
                            }
                            mCountries?.add(counties)
                            mCitys?.add(cities)
                        }
                    }
                    // The emitted value is not used; only the completion of the list filling
                    // matters to the subscriber.
                    null
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // setPicker gets all three levels in the same order they were built, so option
                    // indices line up across the levels.
                    if (mOptionsPickerView != null) {
                        mOptionsPickerView?.setPicker(mProvinces!!, mCitys!!, mCountries!!, true)
                    }
                    mOptionsPickerView?.setCyclic(false)
                }
        if (mOptionsPickerView != null) {
            mOptionsPickerView?.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener{
                override fun onOptionsSelect(option1: Int, option2: Int, option3: Int) {
                    // Reuses the patient's existing address object when there is one, otherwise
                    // starts a new one. The three indices select province, city and district from
                    // the parallel lists.
                    val area = mPatient.familyAddress ?: Patient.Area()
                    area.city = mCitys?.get(option1)?.get(option2)
                    area.province = mProvinces?.get(option1)
                    area.district = mCountries?.get(option1)?.get(option2)?.get(option3)
                    mPatient.familyAddress = area
                }

            })
        }

    }

    /**
     * Returns the checkSaveData code. Null becomes 1 and any non-negative value stops the save,
     * while a negative code means a create or update was started.
     */
    fun save(): Int {
        val result = configData.value?.checkSaveData(mContext!!, mPatient, getShowConsult())
        if (result == null) {
            ToastUtil.setToast(mContext, "数据错误")
            return 1
        }
        // A non-negative code means validation stopped the save, and no dialog is shown.
        if (result >= 0) {
            return result
        }

        // The progress dialog is dismissed in each repository callback, and also when the
        // duplicate-name prompt is posted.
        fragment!!.showProgressDialog()
        if (!ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.contact", false)) {
            val id = mPatient.id
        }
        // Creating first searches by name. If no match is found, createPatient runs directly.
        // Otherwise the view receives a confirmation message built from the first match's private
        // id.
        if (mPatient.id == 0L) { //创建
            launchUI {
                val name = mPatient.name
                val data = mRepository.searchPatients(name)
                if (data != null && data.data != null) {

                    // A null response, or one without data, only dismisses the dialog and saves
                    // nothing.
                    if (ListUtils.isEmpty((data.data as PageWrap).items)) {
                        createPatient()
                    } else {
                        fragment!!.dismissProgressDialog()
                        val message: String = "已经存在名为\"" + mPatient.name + "\"(病历号:" + (data.data as PageWrap).items.get(0).getPrivateId() + ")的客户, 确定要保存吗?"
                        var action: Action = Action(Action.ACTION_MUTIL_PATIENT, message)
                        this@CustomerEditViewModel.action.value = action
                    }
                } else {
                    fragment!!.dismissProgressDialog()
                }
            }
        } else { //更新
            // Clears the consult info before updating, so online-consult data is only sent when
            // creating.
            mPatient.onlineConsultDto = null
            mRepository.updatePatient(this.mPatient) { result->
                fragment!!.dismissProgressDialog()
                if (result != null && result > 0L) {
                    mPatient.setId(result)
                    PatientEvent.postEvent()
                    fragment?.activity?.finish()
                }
            }
        }
        return result
    }

    /**
     * Drops consult info unless the user is an online consultant. On a non-zero id it either
     * returns the JSON (pick mode) or opens the detail screen, then posts PatientEvent and
     * finishes.
     */
    fun createPatient() {
        //如果不可咨询，删除咨询信息
        if (!isOnlineConsultant()) {
            mPatient.onlineConsultDto = null
        }
        mRepository.createPatient(mPatient!!) { result ->
            fragment!!.dismissProgressDialog()
            if (result != null && result != 0L) {
                if (isPickModel) {
                    mPatient!!.setId(result)
                    val intent = Intent()
                    intent.putExtra("customer", mPatient!!.toJsonString())
                    fragment!!.activity?.setResult(Activity.RESULT_OK, intent)
                    PatientEvent.postEvent()
                } else {
                    mPatient!!.setId(result)
                    FragmentHelpWorkflow.startCustomerDetailFragment(mPatient)
                    PatientEvent.postEvent()
                }
                fragment?.activity?.finish()
            }
        }
    }

    /**
     * Finds the working office whose id equals the patient's officeId. It is a group office when
     * officeType is 1, and an id that matches no working office also counts as a group office.
     */
    fun isGroupOffice(): Boolean {

        val session = Session.getInstance(mContext)
        var offices = session.sassUser.provider.workingOffices
        offices.forEach {
            if (it.id == mPatient?.officeId) {
                return it.officeType == 1
            }
        }
        return true
    }

    /**
     * Patient type is editable only with permission, and never in a group office.
     */
    fun canModifyPatientType(): Boolean {
        return hasPermission(Constant.PATIENT_TYPE) && !isGroupOffice()
    }

    /**
     * Grants everything while creating. When editing, each field type maps to one named
     * permission. Private id and patient type share one permission, and so do all contact fields.
     * Types that are not listed are denied.
     */
    fun hasPermission(type: String): Boolean {

        if(mPatient.id == 0L){
            return true
        }

        if ((TextUtils.equals(type, Constant.PRIVATE_ID) || TextUtils.equals(type, Constant.PATIENT_TYPE))
                && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.privateId", false)) {
            return true
        }
        if (TextUtils.equals(type, Constant.PATIENT_SOURCETYPE) && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.editSourceType", false)) {
            return true
        }
        if ((TextUtils.equals(type, Constant.PATIENT_FIRSTVISIT) || TextUtils.equals(type, Constant.PATIENT_DOCTORID)) && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.editFirstVisit", false)) {
            return true
        }
        if (TextUtils.equals(type, Constant.PATIENT_DUTYDOCTORID) && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.editDutyDoctor", false)) {
            return true
        }
        if (TextUtils.equals(type, Constant.PATIENT_CONSULTANTID) && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.editConsultant", false)) {
            return true
        }
        if (TextUtils.equals(type, Constant.PATIENT_ONLINECONSULTANTID) && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.editOnlineConsultant", false)) {
            return true
        }
        if (TextUtils.equals(type, Constant.PATIENT_ATTENDANTID) && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.editAttendant", false)) {
            return true
        }
        if (TextUtils.equals(type, Constant.PATIENT_ADVISORID) && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.editAdvisor", false)) {
            return true
        }
        if (TextUtils.equals(type, Constant.PATIENT_DEVELOPERID) && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.editDeveloper", false)) {
            return true
        }
        if ((TextUtils.equals(type, Constant.PATIENT_EMAIL) || TextUtils.equals(type, Constant.PATIENT_IDENTITYCARD) || TextUtils.equals(type, Constant.PATIENT_HOMEADDRESS) || TextUtils.equals(type, Constant.PATIENT_QQ) || TextUtils.equals(type, Constant.PATIENT_PHONENUMBER) || TextUtils.equals(type, Constant.PATIENT_MOBILE)) && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.contact", false)) {
            return true
        }
        return if (TextUtils.equals(type, Constant.PATIENT_FREE_FIELD) && ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.editFreeField", false)) {
            true
        } else false
    }


    /**
     * Consult fields apply only while creating a patient, and only when the user is an online
     * consultant.
     */
    fun getShowConsult(): Boolean {
        return mPatient.id == 0L && isOnlineConsultant()
    }

    /**
     * Requires both the user's online-consultant flag and the session's v2 config flag. It reads
     * the session through fragment?.context, not mContext.
     */
    private fun isOnlineConsultant(): Boolean {
        val session = Session.getInstance(fragment?.context)
        val user = session.sassUser
        return user.isOnlineConsultant && session.v2Config.saas_online_consult_create_patient_enable_v1
    }

    /**
     * Answers isRequired for data-bound labels. Owners call notifyChange after setting data or
     * patient so the bindings re-evaluate.
     */
    class RequiredField: BaseObservable(){

        var data: ConfigDataBean? = null
        var patient: Patient? = null

        /**
         * Patient type and private id are always required. Any other field is required only after
         * both data and patient are set, and then only as the configuration says; until that, it
         * reports false.
         */
        fun isRequired(field: String): Boolean? {
            if (TextUtils.equals(Constant.PATIENT_TYPE, field) || TextUtils.equals(Constant.PRIVATE_ID, field)) {
                return true
            }
            return if (data != null && patient != null) {
                data!!.isRequired(field)
            } else false
        }
    }

    companion object{

        /**
         * Two threads named "bg", created once for the whole process along with the companion.
         */
        private val BACKGROUND_POOL = newFixedThreadPoolContext(2, "bg")

        /**
         * The position in this array is the marriage picker's index. Index 0 maps to code 2 and
         * index 1 to code 1.
         */
        val MARRIAGE = arrayOf("未婚", "已婚")

        /**
         * The request codes 1–26 are distinct, so each result reaches exactly one branch in
         * onActivityResult.
         */
        val REQUEST_CODE_SOUCRE = 1

        val REQUEST_CODE_PICK_TYPE = 2

        val REQUEST_CODE_SELECT_GENDER = 3

        val REQUEST_CODE_MARRIAGE = 4

        val REQUEST_CODE_NATIONALITY = 5

        val REQUEST_CODE_EDUCATIONLEVEL = 6

        val REQUEST_CODE_ONLINECONSULTANT = 7

        val REQUEST_CODE_SELECT_DOCTOR = 8

        val REQUEST_CODE_SELECT_DUTYDOCTOR = 9

        val REQUEST_CODE_SELECT_SERVICE = 10

        val REQUEST_CODE_CONSULTANT = 11

        val REQUEST_CODE_MEDICINE = 12

        val REQUEST_CODE_DISEASE = 13

        val REQUEST_CODE_MEDICINENOW = 14

        val REQUEST_CODE_DEVELOPER = 15

        val REQUEST_CODE_TAGS = 16

        val REQUEST_CODE_MY_TAGS = 17

        val REQUEST_CODE_PICK_CHIEF = 18

        val REQUEST_CODE_PICK_COMMUNMETHOD = 19

        val REQUEST_CODE_PICK_INTENTIONDESC = 20

        val REQUEST_CODE_PICK_DEALWILL = 21

        val REQUEST_CODE_PICK_CONSULT = 22

        val REQUEST_CODE_PICK_CONSULT_SINGLE = 23

        val REQUEST_CODE_FIRST_INFO_PICK_ADVISOR = 24

        val REQUEST_CODE_FIRST_INFO_PICK_CHIEF = 25

        val REQUEST_CODE_FIRST_INFO_PICK_CONSULT_ITEM = 26
    }

    //first info

    val advisorOptions: ArrayList<AdvisorOption> = ArrayList()

    /**
     * Keeps at most one AdvisorOption per type. A null id or an empty name leaves the options as
     * they are. Otherwise the option of this type is updated in place or added, so
     * onAdvisorClicked always lists current names.
     */
    private fun replaceAdvisorOption(
            type: AdvisorOption.AdvisorType,
            id: Long?,
            name: String?,
            resetIfNeed: Boolean = true
    ) {
        if (id == null) {
            return
        }
        if (name.isNullOrEmpty()) {
            return
        }
        val option = advisorOptions.firstOrNull { it.type == type }
        if (option == null) {
            advisorOptions.add(AdvisorOption(type, id, name))
        } else {
            option.id = id
            option.name = name
        }
        // The current advisor stays when any option matches it by id or by name. With no match, it
        // is cleared. For example, replacing the consultant the advisor pointed to removes the
        // advisor.
        if (resetIfNeed) {
            val found = advisorOptions.any { it.id == mPatient.advisorId || it.name == mPatient.advisorName }
            if (!found) {
                resetAdvisor()
            }
        }
    }

    /**
     * Clears both the advisor id (to 0) and the name, so the two never disagree.
     */
    private fun resetAdvisor() {
        mPatient.advisorId = 0L
        mPatient.advisorName = null
    }
}
