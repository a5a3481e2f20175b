/*
 * Holds the patient form's field settings and checks a Patient against them before saving. Each
 * ConfigValue in items, matched by name, says whether a field is shown and whether it must be
 * filled; isShow and isRequired read these entries, and isTempPatient picks which required flag
 * applies. checkSaveData walks the fields in a fixed group order and stops at the first required
 * field that is empty, showing a toast and returning a group position. checkDataValue tests a
 * single field without toasts or required flags. The has* methods tell whether a group has any
 * shown field, and checkSaveData uses them to work out its return positions.
 */
package cn.zenrorel.customer.bean

import android.content.Context
import android.text.TextUtils

import androidx.databinding.BaseObservable

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.utils.ToastUtil
import cn.zenrorel.service.bean.Patient

class ConfigDataBean: BaseObservable() {
    /**
     * Field rules looked up by name; lookups scan the list in order, so only the first entry with
     * a given name counts.
     */
    var items: ArrayList<ConfigValue> = ArrayList()
    /**
     * Replaced by reference, not copied, when copyFromOther runs.
     */
    var nationality: ArrayList<IdName> = ArrayList() /** 国籍 */
    var educationLevelValues: ArrayList<IdName> = ArrayList() /** 文化程度*/
    /**
     * Definitions of the configurable extra fields; checkSaveData and hasFreeInfo read it, and
     * hasConsultFreeInfo may replace it with an empty list.
     */
    var freeFieldConfig: ArrayList<FreeFieldConfig> = ArrayList() /** 自由域文案*/
    /**
     * Set through setIsTempPatient so that bound views are told of the change; while true,
     * isRequired reads isTempPatientRequired instead of isRequired.
     */
    var isTempPatient: Boolean = false

    /**
     * One field's rule; name is compared with the Constant keys passed to isShow and isRequired.
     */
    class ConfigValue {
        var name: String? = null
        var isEnabled: Boolean = false
        var isRequired: Boolean = false
        /**
         * The required flag that applies only while the bean's isTempPatient is true.
         */
        var isTempPatientRequired: Boolean = false
    }

    class IdName {
        var id: Int? = null
        var name: String? = null
    }

    /**
     * notifyChange is needed because every isRequired result depends on this flag, so all bindings
     * must re-evaluate, not just one property.
     */
    fun setIsTempPatient(isTemp: Boolean){
        this.isTempPatient = isTemp
        notifyChange()
    }

    /**
     * Returns the enabled flag of the first item whose name equals type; TextUtils.equals also
     * treats two nulls as equal. A name with no matching item counts as hidden (false).
     */
    fun isShow(type: String): Boolean {
        items?.let {
            for (value in it) {
                if (TextUtils.equals(value.name, type)) {
                    return value.isEnabled
                }
            }
        }
        return false
    }

    /**
     * Returns false for any hidden field, whatever its required flags say. For a shown field it
     * returns isTempPatientRequired or isRequired, depending on isTempPatient.
     */
    fun isRequired(type: String): Boolean {
        // This makes a field with isEnabled false and isRequired true optional, so a hidden field
        // can never block saving.
        if (!isShow(type)) return false
        items?.let {
            for (value in it) {
                if (TextUtils.equals(value.name, type)) {
                    if(isTempPatient ) {
                       return value.isTempPatientRequired
                    } else{
                        return value.isRequired
                    }
                }
            }
        }
        return false
    }

    /**
     * Checks required fields in a fixed order and stops at the first empty one with a toast. The
     * result is the group that failed: 0 for basic data, 1 for contact, then computed positions
     * for the later groups, 4 for free fields, and -1 when everything passes. The order of the
     * checks decides which toast the user sees when several fields are empty.
     */
    fun checkSaveData(context: Context, patient: Patient, showConsult: Boolean): Int {
        // Basic-data group: every failure here returns 0.
        if (isRequired(Constant.PATIENT_NAME) && TextUtils.isEmpty(patient.name)) {
            ToastUtil.setToast(context, "请输入姓名")
            return 0
        }
        // A negative sex value means nothing was chosen; 0 and above count as set.
        if (isRequired(Constant.PATIENT_SEX) && patient.sex < 0) {
            ToastUtil.setToast(context, "请选择性别")
            return 0
        }
        if (isRequired(Constant.PATIENT_BIRTHDAY) && TextUtils.isEmpty(patient.birth)) {
            ToastUtil.setToast(context, "请选择生日")
            return 0
        }
        // The age text comes from an observable field; both null and "" count as empty.
        if (isRequired(Constant.PATIENT_AGE) && (patient.ageField.get() == null || TextUtils.isEmpty(
                patient.ageField.get()
            ))
        ) {
            ToastUtil.setToast(context, "请输入年龄")
            return 0
        }
        if (isRequired(Constant.PATIENT_TYPE) && TextUtils.isEmpty(patient.patientType)) {
            ToastUtil.setToast(context, "请选择患者类型")
            return 0
        }
        if (isRequired(Constant.PRIVATE_ID) && TextUtils.isEmpty(patient.privateId)) {
            ToastUtil.setToast(context, "请输入病例号")
            return 0
        }
        if (isRequired(Constant.PATIENT_IDENTITYCARD) && TextUtils.isEmpty(patient.identityCard)) {
            ToastUtil.setToast(context, "请输入身份证号码")
            return 0
        }
        if (isRequired(Constant.PATIENT_IDCARDISSUER) && TextUtils.isEmpty(patient.idCardIssuer)) {
            ToastUtil.setToast(context, "请输入发证机关")
            return 0
        }
        if(isRequired(Constant.PATIENT_IDCARDVALIDTO) && TextUtils.isEmpty(patient.idCardValidTo)) {
            ToastUtil.setToast(context, "请选择有效期")
            return 0
        }
        if (isRequired(Constant.PATIENT_NICKNAME) && TextUtils.isEmpty(patient.nickName)) {
            ToastUtil.setToast(context, "请输入昵称")
            return 0
        }
        if (isRequired(Constant.PATIENT_NATIONALITY) && TextUtils.isEmpty(patient.nationality)) {
            ToastUtil.setToast(context, "请选择国籍")
            return 0
        }
        if (isRequired(Constant.PATIENT_NATION) && TextUtils.isEmpty(patient.nation)) {
            ToastUtil.setToast(context, "请输入民族")
            return 0
        }
        if (isRequired(Constant.PATIENT_NATIVEPLACE) && TextUtils.isEmpty(patient.nativePlace)) {
            ToastUtil.setToast(context, "请输入籍贯")
            return 0
        }
        if (isRequired(Constant.PATIENT_NATION) && TextUtils.isEmpty(patient.nation)) {
            ToastUtil.setToast(context, "请输入民族")
            return 0
        }
        if (isRequired(Constant.PATIENT_MARRIAGE) && patient.marriage < 0) {
            ToastUtil.setToast(context, "请选择婚姻状况")
            return 0
        }
        if (isRequired(Constant.PATIENT_JOB) && TextUtils.isEmpty(patient.job)) {
            ToastUtil.setToast(context, "请输入职业")
            return 0
        }
        if (isRequired(Constant.PATIENT_RELIGION) && TextUtils.isEmpty(patient.religion)) {
            ToastUtil.setToast(context, "请输入宗教信仰")
            return 0
        }
        if (isRequired(Constant.PATIENT_BLOODTYPE) && TextUtils.isEmpty(patient.bloodType)) {
            ToastUtil.setToast(context, "请输入血型")
            return 0
        }
        if (isRequired(Constant.PATIENT_GUARDIAN) && TextUtils.isEmpty(patient.guardianName)) {
            ToastUtil.setToast(context, "请输入监护人")
            return 0
        }
        if (isRequired(Constant.PATIENT_PASSPORTNO) && TextUtils.isEmpty(patient.passportNo)) {
            ToastUtil.setToast(context, "请输入护照号")
            return 0
        }
        // For education level, 0 stands for "not chosen", unlike sex and marriage, which use
        // negative values.
        if (isRequired(Constant.PATIENT_EDUCATIONLEVEL) && patient.educationLevel == 0) {
            ToastUtil.setToast(context, "请选择文化程度")
            return 0
        }
        // Contact group: every failure from here through the address checks returns 1.
        if (isRequired(Constant.PATIENT_QQ) && TextUtils.isEmpty(patient.qq)) {
            ToastUtil.setToast(context, "请输入QQ号")
            return 1
        }
        if (isRequired(Constant.PATIENT_EMAIL) && TextUtils.isEmpty(patient.email)) {
            ToastUtil.setToast(context, "请输入邮箱")
            return 1
        }
        if (isRequired(Constant.PATIENT_EMAIL) && TextUtils.isEmpty(patient.email)) {
            ToastUtil.setToast(context, "请选择邮箱")
            return 1
        }
        if (isRequired(Constant.PATIENT_EMAIL) && TextUtils.isEmpty(patient.email)) {
            ToastUtil.setToast(context, "请输入邮箱")
            return 1
        }
        if (isRequired(Constant.PATIENT_EMAIL) && TextUtils.isEmpty(patient.email)) {
            ToastUtil.setToast(context, "请输入邮箱")
            return 1
        }

        // Satisfied if any telephone entry is marked mobile and has a non-empty number; an empty
        // or null list fails.
        if (isRequired(Constant.PATIENT_MOBILE)) {
            var mobileIsTrue = false
            if (!ListUtils.isEmpty(patient.telephoneNumberList)) {
                for (mobile in patient.telephoneNumberList) {
                    if (mobile.isMobile && !TextUtils.isEmpty(mobile.number)) {
                        mobileIsTrue = true
                    }
                }
            }
            if (!mobileIsTrue) {
                ToastUtil.setToast(context, "请输入手机号")
                return 1
            }
        }
        // The reverse of the mobile check: satisfied by any entry not marked mobile that has a
        // number.
        if (isRequired(Constant.PATIENT_PHONENUMBER)) {
            var phoneIsTrue = false
            if (!ListUtils.isEmpty(patient.telephoneNumberList)) {
                for (phone in patient.telephoneNumberList) {
                    if (!phone.isMobile && !TextUtils.isEmpty(phone.number)) {
                        phoneIsTrue = true
                    }
                }
            }
            if (!phoneIsTrue) {
                ToastUtil.setToast(context, "请输入电话号码")
                return 1
            }
        }
        // The home address is checked in two steps: first the region object must exist, then the
        // detail text must be non-empty, each with its own toast.
        if (isRequired(Constant.PATIENT_HOMEADDRESS) && patient.familyAddress == null) {
            ToastUtil.setToast(context, "请输入地区")
            return 1
        }
        if (isRequired(Constant.PATIENT_HOMEADDRESS) && TextUtils.isEmpty(patient.homeContent)) {
            ToastUtil.setToast(context, "请输入详细地址")
            return 1
        }
        // The patient-info group's position depends on whether the contact group is shown. If any
        // contact field is visible, index is 2; otherwise the contact group takes no position and
        // index is 1.
        var index: Int
        var index_info: Int
        if(!hasContact()) {
            index = 1
        } else {
            index = 2
        }

        if (isRequired(Constant.PATIENT_SOURCETYPE) && TextUtils.isEmpty(patient.newSourceType)) {
            ToastUtil.setToast(context, "请选择患者来源")
            return index
        }
        // For these id fields, 0L means nothing was chosen.
        if (isRequired(Constant.PATIENT_ONLINECONSULTANTID) && patient.onlineConsultantId == 0L) {
            ToastUtil.setToast(context, "请选择网电咨询师")
            return index
        }
        if (isRequired(Constant.PATIENT_CONSULTANTID) && patient.consultantId == 0L) {
            ToastUtil.setToast(context, "请选择咨询师")
            return index
        }
        if (isRequired(Constant.PATIENT_DEVELOPERID) && patient.developerId == 0L) {
            ToastUtil.setToast(context, "请选择开发人员")
            return index
        }
        if (isRequired(Constant.PATIENT_TAGS) && ListUtils.isEmpty(patient.patientTagUseFullList)) {
            ToastUtil.setToast(context, "请选择患者标签")
            return index
        }
        // Fails when the tag object is missing or its tag text is empty.
        if(isRequired(Constant.PATIENT_PRIVATETAG) &&
            (patient.privateTag == null || TextUtils.isEmpty(patient.privateTag?.tagStr))){
            ToastUtil.setToast(context, "请选择我的标签")
            return index
        }
        if (isRequired(Constant.PATIENT_MEDICINE) && TextUtils.isEmpty(patient.medicine)) {
            ToastUtil.setToast(context, "请选择过敏史")
            return index
        }
        if (isRequired(Constant.PATIENT_DISEASE) && TextUtils.isEmpty(patient.disease)) {
            ToastUtil.setToast(context, "请选择既往史")
            return index
        }
        if (isRequired(Constant.PATIENT_MEDICINENOW) && TextUtils.isEmpty(patient.medicineNow)) {
            ToastUtil.setToast(context, "请选择用药史")
            return index
        }
        if (isRequired(Constant.PATIENT_NOTES) && TextUtils.isEmpty(patient.notes)) {
            ToastUtil.setToast(context, "请填写备注")
            return index
        }

        // The first-visit and consult group's position counts how many of the contact and
        // patient-info groups are shown. For example, contact shown and patient info hidden gives
        // 2; both shown gives 3; neither gives 1.
        if(!hasContact() && !hasPatientInfo()) {
            index_info = 1
        } else if(hasContact() && hasPatientInfo()) {
            index_info = 3
        } else {
            index_info = 2
        }
        if (isRequired(Constant.PATIENT_FIRSTVISIT) && TextUtils.isEmpty(patient.firstVisit)) {
            ToastUtil.setToast(context, "选择初诊日期")
            return index_info
        }
        // The doctor id can be null as well as 0L; both count as not chosen.
        if (isRequired(Constant.PATIENT_DOCTORID) && (patient.doctorId == null || patient.doctorId == 0L)) {
            ToastUtil.setToast(context, "选择初诊医生")
            return index_info
        }
        if (isRequired(Constant.PATIENT_DUTYDOCTORID) && patient.dutyDoctorId == 0L) {
            ToastUtil.setToast(context, "选择责任医生")
            return index_info
        }
        if (isRequired(Constant.PATIENT_ATTENDANTID) && patient.attendantId == 0L) {
            ToastUtil.setToast(context, "选择专属客服")
            return index_info
        }

        // An advisor counts as chosen only when the id is non-zero and the name is non-empty.
        if (isRequired(Constant.PATIENT_ADVISORID) && (patient.advisorId == 0L || patient.advisorName == null || patient.advisorName.isEmpty())){
            ToastUtil.setToast(context, "请选择专属顾问")
            return index_info
        }

        // When showConsult is true, the chief complaint is read from onlineConsultDto; otherwise
        // it is read from bodyCheck_. A null bodyCheck_ yields null, which fails the check.
        if (isRequired(Constant.PATIENT_CHIEFCOMPLAINT) && TextUtils.isEmpty(
                if (showConsult) patient.onlineConsultDto.chiefComplaint else if (patient.bodyCheck_ == null) null else patient.bodyCheck_.chiefComplaint
            )
        ) {
            ToastUtil.setToast(context, "请选择主诉")
            return index_info
        }
        // These checks always read bodyCheck_, whatever showConsult is; a null bodyCheck_ or a
        // null or empty value fails.
        if (isRequired(Constant.PATIENT_CONSULT_ITEM) && (patient.bodyCheck_ == null || patient.bodyCheck_.consultItem == null || patient.bodyCheck_.consultItem.isEmpty())) {
            ToastUtil.setToast(context, "请选择咨询项目")
            return index_info
        }
        if (isRequired(Constant.PATIENT_SYMPTOM) && (patient.bodyCheck_ == null || patient.bodyCheck_.symptom == null || patient.bodyCheck_.symptom.isEmpty())) {
            ToastUtil.setToast(context, "请输入症状")
            return index_info
        }
        if (isRequired(Constant.PATIENT_ROUGHLY_EVALUATE) && (patient.bodyCheck_ == null || patient.bodyCheck_.roughlyEvaluate == null || patient.bodyCheck_.roughlyEvaluate.isEmpty())) {
            ToastUtil.setToast(context, "请输入初步判断")
            return index_info
        }
        // These checks always read onlineConsultDto, whatever showConsult is.
        if (isRequired(Constant.PATIENT_METHOD) && TextUtils.isEmpty(patient.onlineConsultDto.method)) {
            ToastUtil.setToast(context, "请选择沟通方式")
            return index_info
        }
        if (isRequired(Constant.PATIENT_CONSULTITEMS) && TextUtils.isEmpty(patient.onlineConsultDto.consultItems)) {
            ToastUtil.setToast(context, "请选择咨询项目")
            return index_info
        }

        if (isRequired(Constant.PATIENT_CONTENT) && TextUtils.isEmpty(patient.onlineConsultDto.content)) {
            ToastUtil.setToast(context, "请输入咨询内容")
            return index_info
        }
        if (isRequired(Constant.PATIENT_INTENTION) && TextUtils.isEmpty(patient.onlineConsultDto.intention)) {
            ToastUtil.setToast(context, "请选择到店意向")
            return index_info
        }
        if (isRequired(Constant.PATIENT_INTENTIONDESC) && TextUtils.isEmpty(patient.onlineConsultDto.intentionDesc)) {
            ToastUtil.setToast(context, "请选择意向说明")
            return index_info
        }
        if (isRequired(Constant.PATIENT_CONSULTNOTES) && TextUtils.isEmpty(patient.onlineConsultDto.reason)) {
            ToastUtil.setToast(context, "请输入咨询备注")
            return index_info
        }

        // Free fields are checked last, and any failure returns 4. If hasConsultFreeInfo has
        // already emptied freeFieldConfig, this loop checks nothing.
        freeFieldConfig?.let {
            for(index in 0..it.size-1){
                val config = it[index]
                // A free field is enforced only when it is in use, marked required, and the
                // patient has a freeField map. A missing map skips the check entirely, so the
                // field passes.
                if(config.isInUse && config.isRequired && patient.freeField != null && TextUtils.isEmpty(patient.freeField.getValue(config.fieldCode))){
                    // An inputType of 0 gets the "enter" prompt; any other value, including null,
                    // gets the "select" prompt. The field name is inserted into the message.
                    ToastUtil.setToast(context, if(config.inputType == 0) "请输入${config.fieldName}" else "请选择${config.fieldName}")
                    return 4
                }
            }
        }
        // -1 means no required field is empty.
        return -1
    }

    /**
     * Tests one named field for a value, without checking isShow or isRequired and without any
     * toast. It returns false only when that field is empty, and true for any field name not
     * listed here.
     */
    fun checkDataValue(field: String, patient: Patient): Boolean {
        // The empty tests match the ones in checkSaveData: empty text, negative sex or marriage, 0
        // education level, 0L ids, and the mobile or landline list scans.
        if (field == Constant.PATIENT_NAME) {
            if (TextUtils.isEmpty(patient.name)) {
                return false
            }
        } else if (field == Constant.PATIENT_SEX) {
            if (patient.sex < 0) {
                return false
            }
        } else if (field == Constant.PATIENT_BIRTHDAY) {
            if (TextUtils.isEmpty(patient.birth)) {
                return false
            }
        } else if (field == Constant.PATIENT_AGE) {
            if (patient.ageField.get() == null || TextUtils.isEmpty(
                    patient.ageField.get()
                )
            ) {
                return false
            }
        } else if (field == Constant.PATIENT_TYPE) {
            if (TextUtils.isEmpty(patient.patientType)) {
                return false
            }
        } else if (field == Constant.PRIVATE_ID) {
            if (TextUtils.isEmpty(patient.privateId)) {
                return false
            }
        } else if (field == Constant.PATIENT_IDENTITYCARD) {
            if (TextUtils.isEmpty(patient.identityCard)) {
                return false
            }
        } else if (field == Constant.PATIENT_IDCARDISSUER) {
            if (TextUtils.isEmpty(patient.idCardIssuer)) {
                return false
            }
        } else if(field == Constant.PATIENT_IDCARDVALIDTO) {
            if (TextUtils.isEmpty(patient.idCardValidTo)) {
                return false
            }
        } else if (field == Constant.PATIENT_NICKNAME) {
            if (TextUtils.isEmpty(patient.nickName)) {
                return false
            }
        } else if (field == Constant.PATIENT_NATIONALITY) {
            if (TextUtils.isEmpty(patient.nationality)) {
                return false
            }
        } else if (field == Constant.PATIENT_NATION) {
            if (TextUtils.isEmpty(patient.nation)) {
                return false
            }
        } else if (field == Constant.PATIENT_NATIVEPLACE) {
            if (TextUtils.isEmpty(patient.nativePlace)) {
                return false
            }
        } else if (field == Constant.PATIENT_MARRIAGE) {
            if (patient.marriage < 0) {
                return false
            }
        } else if (field == Constant.PATIENT_JOB) {
            if (TextUtils.isEmpty(patient.job)) {
                return false
            }
        } else if (field == Constant.PATIENT_RELIGION) {
            if (TextUtils.isEmpty(patient.religion)) {
                return false
            }
        } else if (field == Constant.PATIENT_BLOODTYPE) {
            if (TextUtils.isEmpty(patient.bloodType)) {
                return false
            }
        } else if (field == Constant.PATIENT_GUARDIAN) {
            if (TextUtils.isEmpty(patient.guardianName)) {
                return false
            }
        } else if (field == Constant.PATIENT_PASSPORTNO) {
            if (TextUtils.isEmpty(patient.passportNo)) {
                return false
            }
        } else if (field == Constant.PATIENT_EDUCATIONLEVEL) {
            if (patient.educationLevel == 0) {
                return false
            }
        } else if (field == Constant.PATIENT_QQ) {
            if (TextUtils.isEmpty(patient.qq)) {
                return false
            }
        } else if (field == Constant.PATIENT_EMAIL) {
            if (TextUtils.isEmpty(patient.email)) {
                return false
            }
        } else if (field == Constant.PATIENT_MOBILE) {
            var mobileIsTrue = false
            if (!ListUtils.isEmpty(patient.telephoneNumberList)) {
                for (mobile in patient.telephoneNumberList) {
                    if (mobile.isMobile && !TextUtils.isEmpty(mobile.number)) {
                        mobileIsTrue = true
                    }
                }
            }
            if (!mobileIsTrue) {
                return false
            }
        } else if (field == Constant.PATIENT_PHONENUMBER) {
            var phoneIsTrue = false
            if (!ListUtils.isEmpty(patient.telephoneNumberList)) {
                for (phone in patient.telephoneNumberList) {
                    if (!phone.isMobile && !TextUtils.isEmpty(phone.number)) {
                        phoneIsTrue = true
                    }
                }
            }
            if (!phoneIsTrue) {
                return false
            }
        } else if (field == Constant.PATIENT_HOMEADDRESS) {
            // Only the region object is tested here; the detail address text is not checked.
            if (patient.familyAddress == null) {
                return false
            }
        } else if (field == Constant.PATIENT_SOURCETYPE) {
            if (TextUtils.isEmpty(patient.newSourceType)) {
                return false
            }
        } else if (field == Constant.PATIENT_ONLINECONSULTANTID) {
            if (patient.onlineConsultantId == 0L) {
                return false
            }
        } else if (field == Constant.PATIENT_CONSULTANTID) {
            if (patient.consultantId == 0L) {
                return false
            }
        } else if (field == Constant.PATIENT_DEVELOPERID) {
            if (patient.developerId == 0L) {
                return false
            }
        } else if (field == Constant.PATIENT_TAGS) {
            if (ListUtils.isEmpty(patient.patientTagUseFullList)) {
                return false
            }
        } else if (field == Constant.PATIENT_MEDICINE) {
            if (TextUtils.isEmpty(patient.medicine)) {
                return false
            }
        }  else if (field == Constant.PATIENT_DISEASE) {
            if (TextUtils.isEmpty(patient.disease)) {
                return false
            }
        } else if (field == Constant.PATIENT_MEDICINENOW) {
            if (TextUtils.isEmpty(patient.medicineNow)) {
                return false
            }
        } else if (field == Constant.PATIENT_NOTES) {
            if (TextUtils.isEmpty(patient.notes)) {
                return false
            }
        } else if (field == Constant.PATIENT_FIRSTVISIT) {
            if (TextUtils.isEmpty(patient.firstVisit)) {
                return false
            }
        } else if (field == Constant.PATIENT_DOCTORID) {
            if (patient.doctorId == null || patient.doctorId == 0L) {
                return false
            }
        } else if (field == Constant.PATIENT_DUTYDOCTORID) {
            if (patient.dutyDoctorId == 0L) {
                return false
            }
        } else if (field == Constant.PATIENT_ATTENDANTID) {
            if (patient.attendantId == 0L) {
                return false
            }
        }  else if (field == Constant.PATIENT_PRIVATETAG) {
            // The safe call turns a missing tag object into null, which counts as empty.
            if (TextUtils.isEmpty(patient.privateTag?.tagStr)){
                return false
            }
        } else if (field == Constant.PATIENT_CHIEFCOMPLAINT) {
            // Unlike checkSaveData, this always reads the chief complaint from onlineConsultDto
            // and never from bodyCheck_.
            if (TextUtils.isEmpty(patient.onlineConsultDto?.chiefComplaint)) {
                return false
            }
        } else if (field == Constant.PATIENT_CONSULTITEMS) {
            if (TextUtils.isEmpty(patient.onlineConsultDto?.consultItems)) {
                return false
            }
        } else if (field == Constant.PATIENT_INTENTION) {
            if (TextUtils.isEmpty(patient.onlineConsultDto?.intention)) {
                return false
            }
        } else if (field == Constant.PATIENT_INTENTIONDESC) {
            if (TextUtils.isEmpty(patient.onlineConsultDto?.intentionDesc)) {
                return false
            }
        } else if (field == Constant.PATIENT_METHOD) {
            if (TextUtils.isEmpty(patient.onlineConsultDto?.method)) {
                return false
            }
        }else if (field == Constant.PATIENT_CONTENT) {
            if (TextUtils.isEmpty(patient.onlineConsultDto?.content)) {
                return false
            }
        } else if (field == Constant.PATIENT_CONSULTNOTES) {
            if (TextUtils.isEmpty(patient.onlineConsultDto?.reason)) {
                return false
            }
        }
        // Reached when the field has a value or the name matches no branch.
        return true
    }

    /**
     * Definition of one extra field. isInUse, isRequired, fieldCode, fieldName and inputType are
     * the only members read in this class.
     */
    class FreeFieldConfig {
        /**
         * Only in-use configs are checked by checkSaveData and counted by hasFreeInfo.
         */
        var isInUse: Boolean = false        //是否在使用
        var id: Int? = null                 //配置ID
        var seqNum: Int? = null             //序号
        /**
         * Key used to look up the patient's value in freeField.
         */
        var fieldCode: String? = null       //字段码
        var fieldName: String? = null       //字段名称
        /**
         * 0 gets the "enter" toast wording; every other value gets the "select" wording.
         */
        var inputType: Int? = null          //录入类型
        var inputTip: String? = null        //录入提示
        var maxLength: String? = null       //最大长度
        /**
         * Applies only when isInUse is also true.
         */
        var isRequired: Boolean = false     //是否必须
        var valueType: Int? = null          //值类型
        var syncSourceId: Int? = null       //同步的字段ID
        var targetType: Int? = null         //应用于
        var fieldValue: String? = null      //默认值
    }

    /**是否展示基础资料*/
    fun hasInfo(): Boolean = isShow(Constant.PATIENT_NAME) || isShow(Constant.PATIENT_SEX) || isShow(Constant.PATIENT_BIRTHDAY)
            || isShow(Constant.PATIENT_AGE) || isShow(Constant.PATIENT_TYPE)
            || isShow(Constant.PRIVATE_ID)
            || isShow(Constant.PATIENT_IDENTITYCARD) || isShow(Constant.PATIENT_IDCARDISSUER) || isShow(Constant.PATIENT_IDCARDVALIDTO)
            || isShow(Constant.PATIENT_NICKNAME) || isShow(Constant.PATIENT_NATIONALITY) || isShow(Constant.PATIENT_NATION) || isShow(Constant.PATIENT_NATIVEPLACE)
            || isShow(Constant.PATIENT_NATION) || isShow(Constant.PATIENT_MARRIAGE) || isShow(Constant.PATIENT_JOB)
            || isShow(Constant.PATIENT_RELIGION) || isShow(Constant.PATIENT_GUARDIAN) || isShow(Constant.PATIENT_PASSPORTNO)
            || isShow(Constant.PATIENT_EDUCATIONLEVEL)


    /**是否展示基础联系方式*/
    fun hasContact(): Boolean = isShow(Constant.PATIENT_QQ)
            || isShow(Constant.PATIENT_EMAIL) || isShow(Constant.PATIENT_MOBILE)
            || isShow(Constant.PATIENT_PHONENUMBER) || isShow(Constant.PATIENT_HOMEADDRESS)

    /**
     * True when any patient-info field is shown. checkSaveData uses it, together with hasContact,
     * to compute index_info.
     */
    fun hasPatientInfo(): Boolean = isShow(Constant.PATIENT_SOURCETYPE) || isShow(Constant.PATIENT_ONLINECONSULTANTID)
            || isShow(Constant.PATIENT_CONSULTANTID) || isShow(Constant.PATIENT_DEVELOPERID)
            || isShow(Constant.PATIENT_TAGS) || isShow(Constant.PATIENT_PRIVATETAG) || isShow(Constant.PATIENT_MEDICINE)
            || isShow(Constant.PATIENT_DISEASE)
            || isShow(Constant.PATIENT_MEDICINENOW) || isShow(Constant.PATIENT_NOTES)

    /**
     * True when any of the first-visit, doctor, duty doctor or attendant fields is shown.
     */
    fun hasFistInfo(): Boolean = isShow(Constant.PATIENT_FIRSTVISIT) || isShow(Constant.PATIENT_DOCTORID)
            || isShow(Constant.PATIENT_DUTYDOCTORID) || isShow(Constant.PATIENT_ATTENDANTID)

    /**
     * True as soon as one config is in use; an empty list gives false.
     */
    fun hasFreeInfo(): Boolean {
        if (freeFieldConfig != null) {
            for (config in freeFieldConfig) {
                if (config.isInUse) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Reports whether an enabled item named "freeField" exists. If none exists, it also replaces
     * freeFieldConfig with an empty list. After that call, hasFreeInfo returns false and
     * checkSaveData skips all free-field checks until the list is set again.
     */
    fun hasConsultFreeInfo(): Boolean {
        var result = false
        if (items != null) {
            for (value in items) {
                // The literal key is compared directly here, not through isShow, but the effect is
                // the same: the first match by name and its enabled flag.
                if ("freeField" == value.name && value.isEnabled) {
                    result = true
                    break
                }
            }
        }
        // Runs only when no enabled "freeField" item was found; the old list is dropped, not
        // cleared in place.
        if (!result) {
            freeFieldConfig = ArrayList<FreeFieldConfig>()
        }
        return result
    }

    /**
     * Takes the other bean's lists by reference, so later changes to those lists show up in both
     * beans. freeFieldConfig and isTempPatient are left unchanged.
     */
    fun copyFromOther(bean: ConfigDataBean){
        items = bean.items
        nationality = bean.nationality
        educationLevelValues = bean.educationLevelValues
        // One notifyChange refreshes every binding, since isShow and isRequired now read the new
        // items.
        notifyChange()
    }

}
