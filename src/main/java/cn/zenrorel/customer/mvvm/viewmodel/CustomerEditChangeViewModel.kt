/*
 * Runs the patient edit screen: it loads a patient and the office's edit configuration, lets the
 * user change fields through pickers, and saves the result. Each click handler opens a chooser
 * through the host `fragment` with a request code. `onActivityResult` then writes the chosen value
 * into `mPatient`. Events the UI must react to go out through `action` as `Action` objects:
 * loading state, joined tag strings, gender changes and successful saves. `configData` and
 * `requiredField` feed the form's option lists and required-field markers. `initContext` must run
 * before anything touches the lazy repositories, `fragment` must be set before any click or save,
 * and `setOptionsPickerView` starts loading the three-level area lists that the area picker reads.
 */
package cn.zenrorel.customer.mvvm.viewmodel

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
import cn.zenrorel.customer.bean.ConfigDataBean
import cn.zenrorel.customer.bean.Constant
import cn.zenrorel.customer.bean.IdName
import cn.zenrorel.customer.fragment.CustomerMedicineChocieFragment
import cn.zenrorel.customer.mvvm.data.CustomerEditRepository
import cn.zenrorel.customer.mvvm.data.CustomerInfoRepository
import cn.zenrorel.service.SingleChoiceFragment
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.bean.Doctor
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.logon.Province
import cn.zenrorel.service.event.PatientEvent
import cn.zenrorel.service.fragment.DatePickerDialogFragment
import cn.zenrorel.service.fragment.FragmentHelpWorkflow
import cn.zenrorel.service.model.Cache
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.util.PresetDataManage
import cn.zenrorel.service.util.Session

import com.bigkoo.my.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.newFixedThreadPoolContext

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Holds one editable patient per screen; most handlers dereference `mContext` or `fragment` with
 * `!!`, so both must be set before the UI is used.
 */
class CustomerEditChangeViewModel : BaseViewModel() {
    /**
     * Set by `initContext`; the lazy repositories below read it with `!!` on first access, so it
     * must be set before any load, save or preset lookup.
     */
    var mContext: Context? = null
    /**
     * Host that starts every chooser for a result and shows dialogs; its results must be forwarded
     * to `onActivityResult` with the same request code.
     */
    var fragment: FragmentX<Any>? = null
    /**
     * Office whose presets, staff lists and edit configuration are used; `initContext` sets it and
     * most click handlers pass it on.
     */
    var officeId: Long = 0
    /**
     * Receives the area lists when `init` completes and writes the chosen area into
     * `mPatient.familyAddress`.
     */
    var mOptionsPickerView: OptionsPickerView<String>? = null

    /**
     * All instances share the companion's two-thread pool rather than each creating their own.
     */
    internal val Background: ExecutorCoroutineDispatcher = BackgroundPool
    internal val UI: MainCoroutineDispatcher = Dispatchers.Main
    /**
     * Nationality and education choices are built from this value and later indexed by the
     * returned position, so it must not change between the click and the result.
     */
    val configData = MutableLiveData<ConfigDataBean>()
    /**
     * Built on first use from `mContext`, so that first use must come after `initContext`.
     */
    val mRepository: CustomerEditRepository by lazy { CustomerEditRepository(mContext!!) }
    val mInfoRepository: CustomerInfoRepository by lazy { CustomerInfoRepository(mContext!!) }

    /**
     *  当前患者
     */
    var mPatient: Patient = Patient()
    /**
     * One-shot UI events; `id` is an `Action` constant or the binding id `BR.gender`, and `value`
     * carries a joined string where relevant.
     */
    var action: MutableLiveData<Action> = MutableLiveData()
    /**
     * Observable helper the layout queries for required-field markers; `loadEditConfig` and
     * `setPatient` fill it and call `notifyChange`.
     */
    val requiredField: RequiredField = RequiredField()

    /**
     * Three parallel lists: province i has cities `mCitys[i]`, and city j of province i has
     * counties `mCountries[i][j]`, so all three must grow together.
     */
    var mProvinces: ArrayList<String>? = ArrayList()
    var mCitys: ArrayList<ArrayList<String>>? = ArrayList()
    var mCountries: ArrayList<ArrayList<ArrayList<String>>>? = ArrayList()

    /**
     * Must run before any repository use, because the lazy repositories capture `mContext` when
     * first created.
     */
    fun initContext(context: Context, officeId: Long) {
        mContext = context
        this.officeId = officeId
    }

    /**
     * 获取患者编辑相关的配置信息
     *
     * @param officeId
     */
    fun getEditConfig(officeId: Long): Job = launchUI {
        // `launchUI` runs the load in a coroutine and returns its `Job`, which the caller can
        // cancel.
        loadEditConfig(officeId)
    }

    /**
     * Loads the patient, then the edit configuration of the given office.
     */
    suspend fun loadEditConfig(officeId: Long) {
        // Shows loading first; it is dismissed only in `getPatientDetail` on success, and every
        // failure path posts `ACTION_LOAD_FAIL` instead.
        action.setValue(CustomerEditChangeViewModel.Action(CustomerEditChangeViewModel.Action.ACTION_SHOWLOADING, ""))
        // Refreshes `mPatient` from the server by its current id; a null result or null data
        // leaves the existing object in place.
        val result = mInfoRepository.getPatient(mPatient.id)
        result?.data?.let { mPatient = it }
        // Callback-based; a non-null config is published, then the patient is fetched again
        // through `getPatientDetail`, which is where `setPatient` wires the listeners.
        mRepository!!.getEditConfig(officeId, false) { data ->
            if (data != null) {
                configData!!.value = data
                // The helper needs both config and patient; here it gets the config, and
                // `setPatient` supplies the patient later.
                requiredField.data = data
                requiredField.notifyChange()
                getPatientDetail(mPatient.id)
            } else {
                action.setValue(CustomerEditChangeViewModel.Action(CustomerEditChangeViewModel.Action.ACTION_LOAD_FAIL, ""))
            }
        }
    }

    /**
     * 获取患者信息
     *
     * @param patientId
     */
    fun getPatientDetail(patientId: Long): Job = launchUI {
        // Result handling runs inside `launchUI`, so the `action` updates below happen in that
        // coroutine.
        val res = mInfoRepository.getPatient(patientId)
        res?.data?.let {
            // Order matters: loading is dismissed, `setPatient` fills `mPatient`, and only then is
            // `ACTION_PATIENT` posted, so observers read a fully prepared patient.
            action.value = Action(Action.ACTION_DISMISSLOADING, "")
            setPatient(it)
            action.value = Action(Action.ACTION_PATIENT, "")
        } ?: run {
            action.value = Action(Action.ACTION_LOAD_FAIL, "")
        }
    }



    /**
     * Prepares a freshly loaded patient: it attaches the context, fills an empty type from the
     * office presets, requests a private id for it, and computes the displayed age from `birth`.
     */
    fun initPatient(patient: Patient) {
        patient.context = mContext
        // 设置患者类型
        if (TextUtils.isEmpty(patient.patientType)) {
            // When the patient has no type, the first preset entry is used.
            val patientTypes = PresetDataManage.getInstance(mContext).getPreset(officeId).patientTypes
            if (!ListUtils.isEmpty(patientTypes)) {
                patient.patientType = patientTypes!![0]
                // The private id arrives asynchronously and is written into the patient whenever
                // the callback fires.
                mRepository.getPatientId(officeId, patient.patientType) { privateId ->
                    patient.privateId = privateId
                }
            }
        }
        // Age stays an empty string when `birth` is empty or when `getAge` throws.
        var age = ""
        if (!TextUtils.isEmpty(patient.birth)) {
            try {
                age = RestHelper.getAge(patient.birth).toString()
            } catch (e: Exception) {
            }
        }
        patient.patientType = ""
        patient.privateId = ""
        // The age callback is not yet registered, because `setPatient` adds it after
        // `initPatient`, so this set does not rewrite `birth`.
        patient.ageField.set(age)

    }

    /**
     * Replaces the edited patient and wires its listeners; it is called with each freshly loaded
     * patient from `getPatientDetail`.
     */
    fun setPatient(patient: Patient) {
        this.mPatient = patient
        // Runs before the callbacks are attached, so the initial age set in `initPatient` does not
        // feed back into `birth`.
        initPatient(patient)
        // Typing an age recomputes `birth` through `isNeedUpdateBirthDay`; an empty age is
        // ignored, and non-numeric text makes `parseInt` throw.
        mPatient.ageField.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val age = mPatient.ageField.get()
                age?.let {
                    if(TextUtils.isEmpty(it)){
                        return
                    }
                    isNeedUpdateBirthDay(Integer.parseInt(it))

                }
            }
        })

        // Forwards gender changes to the UI as an `Action` whose id is `BR.gender`; other property
        // changes are ignored here.
        mPatient.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                if (propertyId == BR.gender) {
                    action.value = Action(BR.gender, "")
                }
            }
        })
        requiredField.patient = mPatient
        requiredField.notifyChange()
        // Ensures `freeField` is non-null for the form.
        if (patient.freeField == null) patient.freeField = Patient.FreeField()
    }


    /**
     * Takes the area picker and immediately starts loading area data into it through `init`.
     */
    fun setOptionsPickerView(view: OptionsPickerView<String>) {
        this.mOptionsPickerView = view
        init()
    }

    /**************************************点击事件处理**************************************/
    /**
     * 患者类型
     */
    fun onPatientTypeClicked() {
        // Removes the entry "临时" from the presets; `onActivityResult` rebuilds the same filtered
        // list, so the returned index lines up only while the presets are unchanged.
        val patientTypes = PresetDataManage.getInstance(mContext).getPreset(officeId).patientTypes
        val types = ArrayList<String?>()
        for (str in patientTypes) {
            if (!TextUtils.equals(str, "临时")) {
                types.add(str)
            }
        }
        fragment?.startActivityForResult(SingleChoiceFragment.buildIntent(mContext, types), REQUEST_CODE_PICK_TYPE)
    }


    /**
     * The returned index is passed straight to `mPatient.setSex`, so the order of the genders
     * string array defines the mapping.
     */
    fun onGenderClicked() {
        val strings = fragment?.getContext()?.resources?.getStringArray(R.array.genders)
        val genders = ArrayList<String?>()
        if (strings != null) {
            for (str in strings) {
                genders.add(str)
            }
        }
        fragment?.startActivityForResult(SingleChoiceFragment.buildIntent(fragment?.getContext(), genders), REQUEST_CODE_SELECT_GENDER)
    }

    /**
     * 生日
     */
    fun onBirthDayClicked() {
        // The dialog starts at today unless the patient already has a parsable birth date.
        var birth: Date? = Date()
        if (!TextUtils.isEmpty(mPatient.birth)) {
            birth = RestHelper.getDate(mPatient.birth)
        }
        val fragment = DatePickerDialogFragment()
        fragment.setOnDateSelectedListener(object : DatePickerDialogFragment.OnDateSelectedListener {
            override fun onDateSelected(fragment: DatePickerDialogFragment, year: Int, month: Int, dayOfMonth: Int) {
                val instance = Calendar.getInstance()
                // Calendar `set(year, month, date, hour, minute, second)`: this gives midnight of
                // the chosen day, and milliseconds keep the current value.
                instance[year, month, dayOfMonth, 0, 0] = 0
                // A future date only shows a toast and leaves `birth` unchanged.
                if (instance.timeInMillis > System.currentTimeMillis()) {
                    Toast.makeText(mContext, "生日不能大于当前时间", Toast.LENGTH_LONG).show()
                    return
                }
                birth = instance.time
                // Only `birth` is written here; the shown age changes only when `updateAge` is
                // called.
                mPatient.birth = RestHelper.getDateString(birth)
            }
        })
        // When `getDate` returns null, the dialog opens without preset arguments.
        if (birth != null) {
            val args = Bundle()
            val instance = Calendar.getInstance()
            instance.time = birth
            args.putInt("year", instance[Calendar.YEAR])
            // `Calendar.MONTH` is zero-based, the same convention the selection callback receives.
            args.putInt("month", instance[Calendar.MONTH])
            args.putInt("dayOfMonth", instance[Calendar.DATE])
            fragment.arguments = args
        }
        // Throws if the host fragment or its fragment manager is missing.
        fragment.show(this.fragment?.fragmentManager!!, DatePickerDialogFragment::class.java.name)
    }

    /**
     * 证件有效期
     */
    fun onIdCardValidToClicked() {
        // Works like the birthday picker, but without the future-date check, so any date is
        // stored.
        var date: Date? = Date()
        if (!TextUtils.isEmpty(mPatient.idCardValidTo)) {
            date = RestHelper.getDate(mPatient.idCardValidTo)
        }
        val fragment = DatePickerDialogFragment()
        fragment.setOnDateSelectedListener(object : DatePickerDialogFragment.OnDateSelectedListener {
            override fun onDateSelected(fragment: DatePickerDialogFragment, year: Int, month: Int, dayOfMonth: Int) {
                val instance = Calendar.getInstance()
                instance[year, month, dayOfMonth, 0, 0] = 0
                date = instance.time
                mPatient.idCardValidTo = RestHelper.getDateString(date)
            }
        })
        if (date != null) {
            val args = Bundle()
            val instance = Calendar.getInstance()
            instance.time = date
            args.putInt("year", instance[Calendar.YEAR])
            args.putInt("month", instance[Calendar.MONTH])
            args.putInt("dayOfMonth", instance[Calendar.DATE])
            fragment.arguments = args
        }
        fragment.show(this.fragment?.fragmentManager!!, DatePickerDialogFragment::class.java.name)
    }


    /**
     * 国籍
     */
    fun onNationalityClicked() {
        // Lists nationality names from the loaded config; without a config the chooser opens
        // empty, and a null name throws on `!!`.
        val nations = ArrayList<String>()
        configData?.value?.let { data ->
            val nationality = data.nationality
            nationality?.let {
                for (idname in it) {
                    nations.add(idname.name!! + "")
                }
            }
        }
        fragment?.startActivityForResult(SingleChoiceFragment.buildIntent(fragment?.getContext(), nations), REQUEST_CODE_NATIONALITY)
    }

    /**
     * 婚姻
     */
    fun onMarriageClicked() {
        // The list order is `MARRIAGE`; `onActivityResult` maps index 0 to stored value 2 and
        // index 1 to value 1.
        val marriages = ArrayList<String?>()
        for (m in MARRIAGE) {
            marriages.add(m)
        }
        fragment?.startActivityForResult(SingleChoiceFragment.buildIntent(fragment?.getContext(), marriages), REQUEST_CODE_MARRIAGE)
    }

    /**
     * 受教育水平
     */
    fun onEducationLevelClicked() {
        // Lists education names in config order; the returned index is used on
        // `educationLevelValues` to take both the id and the name.
        val educationLevels = ArrayList<String>()
        configData.value?.let { data ->
            data.educationLevelValues?.let {
                for (idname in it) {
                    educationLevels.add(idname.name!! + "")
                }
            }
        }



        fragment?.startActivityForResult(SingleChoiceFragment.buildIntent(fragment?.getContext(), educationLevels), REQUEST_CODE_EDUCATIONLEVEL)
    }

    /**
     * 地区
     */
    fun onAreaClicked() {
        // Shows the picker with whatever area data `init` has delivered so far.
        mOptionsPickerView?.show()
    }

    /**
     * 患者来源
     */
    fun onSourceTypeClicked() {
        // Its result comes back under `REQUEST_CODE_SOUCRE` as a three-level source type.
        FragmentHelpWorkflow.startSouceTypeSearchFragment(fragment, "患者来源", officeId, REQUEST_CODE_SOUCRE)
    }

    /**
     * 网电营销
     */
    fun onOnlineConsultantClicked() {
        // Passes the currently assigned staff id and a role label to the staff chooser; the same
        // pattern repeats for each staff field below.
        val doctor = Doctor()
        doctor.id = mPatient.onlineConsultantId
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment, doctor, officeId, "网电营销", REQUEST_CODE_ONLINECONSULTANT)
    }

    /**
     * 首次就诊日期
     */
    fun onFirstVisitClicked() {
        val fragment = DatePickerDialogFragment()
        fragment.setOnDateSelectedListener(object : DatePickerDialogFragment.OnDateSelectedListener {
            override fun onDateSelected(fragment: DatePickerDialogFragment, year: Int, month: Int, dayOfMonth: Int) {
                val instance = Calendar.getInstance()
                instance[year, month, dayOfMonth, 0, 0] = 0
                mPatient.firstVisit = RestHelper.getDateString(instance.time)
            }
        })

        fragment.show(this.fragment?.fragmentManager!!, DatePickerDialogFragment::class.java.name)
    }

    /**
     * 首诊医生
     */
    fun onFirtDoctorClicked() {
        val doctor = Doctor()
        // `doctorId` is unwrapped with `!!`, so a patient without a first-visit doctor makes this
        // click throw.
        doctor.id = mPatient.doctorId!!
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment, doctor, officeId, "医生", REQUEST_CODE_SELECT_DOCTOR)
    }

    /**
     * 当班医生
     */
    fun onDutyDotorClicked() {
        val doctor = Doctor()
        doctor.id = mPatient.dutyDoctorId
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment, doctor, officeId, "医生", REQUEST_CODE_SELECT_DUTYDOCTOR)
    }

    /**
     * 客服
     */
    fun onAdvisorClicked() {
        val doctor = Doctor()
        doctor.id = mPatient.attendantId
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment, doctor, officeId, "客服", REQUEST_CODE_SELECT_SERVICE)
    }

    /**
     * 咨询师
     */
    fun onConsultantClicked() {
        val doctor = Doctor()
        doctor.id = mPatient.consultantId
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment, doctor, officeId, "咨询师", REQUEST_CODE_CONSULTANT)
    }

    /**
     * 开发人员
     */
    fun onDeveloperClicked() {
        val doctor = Doctor()
        doctor.id = mPatient.developerId
        // Uses the label "__all" where the other staff pickers pass a role name.
        FragmentHelpWorkflow.startChooseStaffListFragment(fragment, doctor, officeId, "__all", REQUEST_CODE_DEVELOPER)
    }

    /**
     * 患者标签
     */
    fun onTagsClicked() {
        // Joins tag names with commas, so tags A and B become "A,B", and no tags give an empty
        // string.
        var tags: String? = ""
        if (mPatient.patientTagUseFullList != null) {
            for ((i, tag) in mPatient.patientTagUseFullList.withIndex()) {
                tags += tag.tagName
                if (i < mPatient.patientTagUseFullList.size - 1) {
                    tags += ","
                }
            }
        }
        // The chooser gets key "tags" and the current joined names as its starting selection.
        fragment?.startActivityForResult(
            CustomerMedicineChocieFragment.buildIntent(mContext!!, "选择患者标签", officeId, "tags", tags),
            CustomerEditChangeViewModel.REQUEST_CODE_TAGS
        )
    }

    /**
     * 过敏史
     */
    fun onMedicineClicked() {
        // The current comma-joined allergy string is passed as the preselection; the two handlers
        // below do the same for their fields.
        fragment?.startActivityForResult(
            CustomerMedicineChocieFragment.buildIntent(mContext!!, "选择过敏史", officeId, "medicine", mPatient.medicine),
            REQUEST_CODE_MEDICINE
        )
    }

    /**
     * 既往史
     */
    fun onDiseaseClicked() {
        fragment?.startActivityForResult(
            CustomerMedicineChocieFragment.buildIntent(mContext!!, "选择既往史", officeId, "disease", mPatient.disease),
            REQUEST_CODE_DISEASE
        )
    }

    /**
     * 用药史
     */
    fun onMedicineNowClicked() {
        fragment?.startActivityForResult(
            CustomerMedicineChocieFragment.buildIntent(mContext!!, "选择用药史", officeId, "medicineNow", mPatient.medicineNow),
            REQUEST_CODE_MEDICINENOW
        )
    }

    /**
     * 获取返回结果
     */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        // No result code is checked, so the caller must forward only successful results; a null
        // `data` throws on `!!` or on the casts.
        if (requestCode == REQUEST_CODE_SELECT_GENDER) {
            val select = data!!.getIntExtra("index", 0)
            mPatient.setSex(select)
        } else if (requestCode == REQUEST_CODE_PICK_TYPE) {
            // Rebuilds the filtered list from the click; for presets [A, 临时, B] the chooser showed
            // [A, B], so index 1 selects B.
            val index = data?.getIntExtra("index", 0)!!
            val patientTypes = PresetDataManage.getInstance(mContext).getPreset(officeId).patientTypes
            val types = ArrayList<String>()
            for (str in patientTypes) {
                if (!TextUtils.equals(str, "临时")) {
                    types.add(str)
                }
            }
            val patientType = types[index]
            mPatient.patientType = patientType
            if(TextUtils.equals(patientType,"临时")){
                configData?.value?.let { it.isTempPatient = true }
            }else{
                configData?.value?.let { it.isTempPatient = false }
            }
        } else if (requestCode == REQUEST_CODE_MARRIAGE) {
            val select = data!!.getIntExtra("index", 0)
            // Index 0, the first `MARRIAGE` entry, is stored as 2, and index 1 as 1.
            mPatient.marriage = if (select == 0) 2 else 1
        } else if (requestCode == REQUEST_CODE_NATIONALITY) {
            val select = data!!.getIntExtra("index", 0)
            val list = configData.value?.nationality
            // The index points into the same config list `onNationalityClicked` displayed.
            mPatient.nationality = list!![select].name
        } else if (requestCode == REQUEST_CODE_EDUCATIONLEVEL) {
            val select = data!!.getIntExtra("index", 0)
            val list = configData.value?.educationLevelValues
            val name = list!![select]
            // The education id must be non-null; both id and display name are stored.
            val id = name.id!!
            mPatient.educationLevel = id
            mPatient.educationLevelString = name.name

        } else if (requestCode == REQUEST_CODE_SOUCRE) {
            // The three source levels map to `sourceTypeLevel1`, `sourceType` and `refereeName` in
            // that order.
            val sourceType = data?.getSerializableExtra("result_type") as Patient.SourceType
            mPatient.sourceTypeLevel1 = sourceType.levelOneSourceName
            mPatient.sourceType = sourceType.levelTwoSourceName
            mPatient.refereeName = sourceType.levelThreeSourceName
        } else if (requestCode == REQUEST_CODE_ONLINECONSULTANT) {
            // Each staff result carries a `Doctor` under "doctor"; its id and name go into that
            // role's fields.
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.onlineConsultantId = doctor.id
            mPatient.onlineConsultantName_ = doctor.name
        } else if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.setDoctorId((doctor.id))
            mPatient.doctorName = doctor.name
        } else if (requestCode == REQUEST_CODE_SELECT_DUTYDOCTOR) {
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.dutyDoctorId = doctor.id
            mPatient.dutyDoctorName = doctor.name
        } else if (requestCode == REQUEST_CODE_SELECT_SERVICE) {
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.attendantId = doctor.id
            mPatient.attendantName = doctor.name
        } else if (requestCode == REQUEST_CODE_CONSULTANT) {
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.consultantId = doctor.id
            mPatient.consultantName = doctor.name
        } else if (requestCode == REQUEST_CODE_DEVELOPER) {
            val doctor = data?.getSerializableExtra("doctor") as Doctor
            mPatient.developerId = doctor.id
            mPatient.developerName = doctor.name
        } else if (requestCode == REQUEST_CODE_MEDICINE) {
            // Unchecked cast of the chooser's selection list; the joined names go into the field
            // and also to the UI through `ACTION_MEDICINE`.
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            val strs = getItemsString(result)
            mPatient.medicine = strs
            // `getItemsString` starts from an empty string, so `!!` here does not fail on an empty
            // selection.
            action.value = Action(Action.ACTION_MEDICINE, strs!!)
        } else if (requestCode == REQUEST_CODE_DISEASE) {
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            val strs = getItemsString(result)
            mPatient.disease = strs
            action.value = Action(Action.ACTION_DISEASE, strs!!)
        } else if (requestCode == REQUEST_CODE_MEDICINENOW) {
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            val strs = getItemsString(result)
            mPatient.medicineNow = strs
            action.value = Action(Action.ACTION_MEDICINENOW, strs!!)
        } else if (requestCode == REQUEST_CODE_TAGS) {
            val result = data?.getSerializableExtra("result") as ArrayList<IdName>
            val strs = getItemsString(result)
            val tags = ArrayList<Patient.Tag>()
            // Rebuilds the full tag list from the selection, replacing the previous tags; ids must
            // be non-null.
            for (idname in result) {
                val tag = Patient.Tag()
                tag.tagId = idname.id!!.toLong()
                tag.tagName = idname.name
                tags.add(tag)
            }
            mPatient.patientTagUseFullList = tags
            action.value = Action(Action.ACTION_TAGS, strs!!)
        }
    }

    /**
     * 根据返回的列表生成字符串
     */
    private fun getItemsString(idNames: List<IdName>): String? {
        // Joins names with commas in list order, so [x, y, z] gives "x,y,z", and an empty list
        // gives "".
        var str: String? = ""
        for ((i, idName) in idNames.withIndex()) {
            str += idName.name
            if (i < idNames.size - 1) {
                str += ","
            }
        }
        return str
    }


    /**
     * 根据年龄判断是否需要更新生日
     */
    private fun isNeedUpdateBirthDay(age: Int) {
        // Rewrites `birth` only when the typed age differs from the age computed from the stored
        // birth, so an exact birth date survives when the ages match.
        var birth: Date? = null
        if (!TextUtils.isEmpty(mPatient.birth)) {
            birth = RestHelper.getDate(mPatient.birth)
        }

        // Stays 0 when there is no birth date or `getAge` throws, so typing 0 for such a patient
        // changes nothing.
        var origAge = 0
        birth?.let {
            try {
                origAge = RestHelper.getAge(it)
            } catch (e: Exception) {
            }
        }
        if (age != origAge) {
            val instance = Calendar.getInstance()
            // Calendar `set(year, month, date)` with month 0 and day 1: age 30 in year Y gives
            // January 1 of Y−30, keeping the current time of day.
            instance[instance[Calendar.YEAR] - age, 0] = 1
            val time = instance.time
            mPatient.birth = RestHelper.getDateString(time)
        }
    }

    /**
     * 根据生日更新年龄
     */
    fun updateAge() {
        // Recomputes the age from `birth` and sets `ageField`; the age callback then sees equal
        // ages and leaves `birth` untouched.
        var birth: Date? = null
        if (!TextUtils.isEmpty(mPatient.birth)) {
            birth = RestHelper.getDate(mPatient.birth)
        }
        var origAge = 0
        birth?.let {
            try {
                origAge = RestHelper.getAge(it)
            } catch (e: Exception) {
            }
        }
        // With no parsable birth this writes "0"; the callback then parses 0, matches origAge 0,
        // and does not change `birth`.
        mPatient.ageField.set(origAge.toString())
    }


    /**
     * `action` selects the field: tag ids filter `patientTagUseFullList` by name, and the
     * medicine, medicineNow and disease ids edit their comma strings. The result is posted under
     * the same id.
     */
    fun removeTag(action: Int, tag: String) {
        if (action == Action.ACTION_TAGS) {
            val tags = mPatient.patientTagUseFullList
            val list = ArrayList<Patient.Tag>()
            for (tg in tags) {
                // Every tag with that name is removed, not just the first.
                if (!TextUtils.equals(tg.tagName,tag)) {
                    list.add(tg)
                }
            }
            var strs = ""
            for ((i, yes) in list.withIndex()) {
                strs += yes.tagName
                if (i < list.size - 1) {
                    strs += ","
                }
            }
            mPatient.patientTagUseFullList=list
            this.action.value = Action(Action.ACTION_TAGS, strs)
        } else {
            var tags = ""
            if (action == Action.ACTION_MEDICINE) {
                // For an id outside these three cases `tags` stays "", no field is written, and an
                // `Action` is still posted.
                tags = mPatient.medicine
            } else if (action == Action.ACTION_MEDICINENOW) {
                tags = mPatient.medicineNow
            } else if (action == Action.ACTION_DISEASE) {
                tags = mPatient.disease
            }
            val strs = getNewTags(tag, tags)
            if (action == Action.ACTION_MEDICINE) {
                mPatient.medicine=strs
            } else if (action == Action.ACTION_MEDICINENOW) {
                mPatient.medicineNow=strs
            } else if (action == Action.ACTION_DISEASE) {
                mPatient.disease=strs
            }
            this.action.value = Action(action, strs)
        }
    }

    /**
     * Splits on commas, drops every part equal to `tag`, and rejoins; removing "a" from "a,b,a"
     * gives "b", and an empty source stays "".
     */
    fun getNewTags(tag: String, source: String): String {
        val tags = source.split(",").toTypedArray()
        val list = ArrayList<String>()
        for (tg in tags) {
            if (!TextUtils.equals(tag, tg)) {
                list.add(tg)
            }
        }

        var strs = ""
        for ((i, aList) in list.withIndex()) {
            strs += aList
            if (i < list.size - 1) {
                strs += ","
            }
        }
        return strs
    }

    /**
     * 初始化地区数据
     */
    fun init() {
        // Reads the asset on the io scheduler and hands the lists to the picker on the main
        // thread; parsing happens only while `cache._provinces` is null.
        rx.Observable.just("city.json") //
            .subscribeOn(Schedulers.io()) //
            .map(object : Func1<String?, Void?> {
                override fun call(fileName: String?): Void?  {
                    val cache = Cache.getInstance(mContext)
                    if (cache._provinces == null) {
                        //加载省市
                        var input: InputStream? = null
                        try {
                            input = mContext?.assets?.open(fileName!!)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        val builder = StringBuilder()
                        var buffer: BufferedReader? = null
                        try {
                            // Decodes the asset as UTF-8, line by line, and rebuilds the text with
                            // newline separators before JSON parsing.
                            buffer = BufferedReader(InputStreamReader(input!!, "utf-8"))
                            var line: String?
                            while (buffer.readLine().also { line = it } != null) {
                                builder.append(line)
                                builder.append("\n")
                            }
                            buffer.close()
                            input.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        //解析省市区数据
                        val provinces: ArrayList<Province> = Gson().fromJson(builder.toString(), object : TypeToken<ArrayList<Province>>() {}.type)
                        // Appends in step, so each province's index matches its city list and
                        // county lists across the three parallel collections.
                        for (province in provinces) {
                            mProvinces?.add(province.areaName)
                            val cs = ArrayList<String>()
                            val ds = ArrayList<ArrayList<String>>()
                            val cities = province.cities
                            for (city in cities) {
                                cs.add(city.areaName)
                                val cos = ArrayList<String>()
                                val countries = city.counties
                                for (country in countries) {
                                    cos.add(country.areaName)
                                }
                                ds.add(cos)
                            }
                            mCountries?.add(ds)
                            mCitys?.add(cs)
                        }
                    }
                    // The map result carries no data; the subscriber only needs the signal that
                    // parsing finished.
                    return null
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<Any?> {
                override fun call(o: Any?) {
                    // Runs on the main thread after the io work, passing the three parallel lists
                    // to the picker.
                    mOptionsPickerView?.setPicker(mProvinces!!, mCitys!!, mCountries!!, true)
                    mOptionsPickerView?.setCyclic(false)
                }
            })
        //设置选中的地址
        mOptionsPickerView?.setOnoptionsSelectListener(OptionsPickerView.OnOptionsSelectListener { options1, option2, options3 ->
            var area = mPatient.familyAddress
            // Creates an address when the patient has none, then fills it from the chosen
            // positions.
            if (area == null) {
                area = Patient.Area()
            }
            // `options1`, `option2` and `options3` index the parallel lists; for example (0, 1, 2)
            // picks the third county of the second city of the first province.
            area.city = mCitys?.get(options1)?.get(option2)
            area.province = mProvinces?.get(options1)
            area.district = mCountries?.get(options1)?.get(option2)?.get(options3)
            mPatient.familyAddress = (area)
        })
    }


    /**
     * UI event carrying an integer id and a string payload; the constants below are the ids this
     * class posts.
     */
    class Action(val id: Int, val value: String) {
        companion object {
            val ACTION_MEDICINE = 1
            val ACTION_DISEASE = 2
            val ACTION_MEDICINENOW = 3
            val ACTION_TAGS = 4
            val ACTION_MUTIL_PATIENT = 5
            val ACTION_SHOWLOADING = 6
            val ACTION_DISMISSLOADING = 7
            val ACTION_LOAD_FAIL = 8
            val ACTION_PATIENT = 9
            val ACTION_SAVE_OK = 10
        }
    }


    /**
     * 保存患者信息
     */
    fun save() :Int{
        // Returns 0 when the type or private id is missing. Otherwise it returns the config's
        // `checkSaveData` result, and only a negative value starts the update. It returns 1 when
        // no config is loaded.
        if(TextUtils.isEmpty(mPatient.patientType)){
            ToastUtil.setToast(mContext, "请选择患者类型")
            return 0
        }
        if (TextUtils.isEmpty(mPatient.privateId)) {
            ToastUtil.setToast(mContext, "请输入病例号")
            return 0
        }
        // `showConsult` is passed so the config check can account for an online consultant
        // creating a new patient.
        val check = configData.value?.checkSaveData(mContext!!, mPatient, showConsult)
        check?.let {
            if(it < 0) {
                fragment!!.showProgressDialog()
                // The callback dismisses the progress dialog in every case; only a positive id
                // updates `mPatient.id`, posts `PatientEvent` and sends `ACTION_SAVE_OK`.
                mRepository.updatePatient(mPatient) { id ->
                    fragment!!.dismissProgressDialog()
                    if (id != null && id > 0) {
                        mPatient.id=id
                        PatientEvent.postEvent()
                        action.value = Action(Action.ACTION_SAVE_OK, "")
                    }
                }
            }
            return it
        }
        ToastUtil.setToast(mContext , "数据错误")
        return 1
    }

    /**
     * True only for an unsaved patient (id 0) when `isOnlineConsultant` holds; a null id throws on
     * `!!`.
     */
    val showConsult: Boolean get() = mPatient.id!! == 0L && isOnlineConsultant()


    /**
     * Requires both the user's online-consultant flag and the saas create-patient switch in the
     * session's config.
     */
    fun isOnlineConsultant(): Boolean {
        val session = Session.getInstance(fragment?.getContext())
        return session.sassUser.isOnlineConsultant && session.getV2Config().saas_online_consult_create_patient_enable_v1
    }




    /**
     * Binding helper: the layout calls `isRequired` per field name, and callers must call
     * `notifyChange` after replacing `data` or `patient`.
     */
    class RequiredField : BaseObservable() {
        var data: ConfigDataBean? = null
        var patient: Patient? = null
        /**
         * Patient type and private id are always required. Other fields return true only when the
         * config marks them required and `checkDataValue` reports no value; without config or
         * patient the result is false.
         */
        fun isRequired(field: String): Boolean? {
            if (TextUtils.equals(Constant.PATIENT_TYPE, field) || TextUtils.equals(Constant.PRIVATE_ID, field)) {
                return true
            }
            data?.let {data->
                patient?.let { patient ->
                    if (data.isRequired(field)) {
                        return !data.checkDataValue(field, patient)
                    }
                } ?: run {
                    return false
                }
            }?: kotlin.run {
                return false
            }
            return false
        }

    }


    companion object {
        /**
         * Two worker threads named "bg", created once and shared by every instance through
         * `Background`.
         */
        private val BackgroundPool: ExecutorCoroutineDispatcher = newFixedThreadPoolContext(2, "bg")
        /**
         * Its order defines the marriage mapping applied in `onActivityResult`.
         */
        val MARRIAGE = arrayOf("未婚", "已婚")
        /**
         * Request codes must stay distinct, because `onActivityResult` tells results apart only by
         * these values.
         */
        val REQUEST_CODE_SOUCRE = 1
        val REQUEST_CODE_PICK_TYPE = 2          // 患者类型
        val REQUEST_CODE_SELECT_GENDER = 3      // 性别
        val REQUEST_CODE_MARRIAGE = 4           // 婚姻
        val REQUEST_CODE_NATIONALITY = 5        // 国籍
        val REQUEST_CODE_EDUCATIONLEVEL = 6     // 文化水平
        val REQUEST_CODE_ONLINECONSULTANT = 7   // 网电营销
        val REQUEST_CODE_SELECT_DOCTOR = 8      // 首诊医生
        val REQUEST_CODE_SELECT_DUTYDOCTOR = 9  // 当班医生
        val REQUEST_CODE_SELECT_SERVICE = 10    // 客服
        val REQUEST_CODE_CONSULTANT = 11        // 咨询师
        val REQUEST_CODE_MEDICINE = 12          // 过敏史
        val REQUEST_CODE_DISEASE = 13            // 既往史
        val REQUEST_CODE_MEDICINENOW = 14        // 用药史
        val REQUEST_CODE_DEVELOPER = 15          // 开发人员
        val REQUEST_CODE_TAGS = 16               // 患者标签
    }

}
