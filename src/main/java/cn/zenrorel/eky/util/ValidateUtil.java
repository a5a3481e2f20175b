/*
 * Answers permission questions, checks required patient fields, and checks phone binding and
 * identity certification for the current session user. A single shared instance holds two things:
 * the context used for toasts, and a map from required-field keys to prompt messages that is
 * filled once at construction. The static preset list it searches is reloaded from the Session on
 * every getInstance call, so obtaining the instance just before a check keeps the answer current.
 * Each permission check scans the presets and succeeds as soon as one preset's permission
 * collection contains the key. Failures reach the user as short toasts, and the certification gate
 * may start other screens instead.
 */
package cn.zenrorel.eky.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.common.bean.Preset;
import cn.zenrorel.service.bean.TelephoneNumber;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.fragment.dlg.BindPhoneNumberFragment;
import cn.zenrorel.eky.fragment.profile.IdentityEditFragment;
import cn.zenrorel.eky.fragment.profile.IdentityFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {
    /**
     * Permission keys. Each check passes one of these to contains on a preset's getPermissions()
     * result, so a value here must match what the session presets carry, including case and
     * spelling.
     */
    public static final String PERMISSIONS_SCHEDULECENTER_CANCELAPPT = "scheduleCenter.cancelAppt";
    public static final String PERMISSIONS_PATIENTCHARGE_ARCHIVECHARGE = "patientCharge.archiveCharge";
    public static final String PERMISSIONS_WRITE_MEDIACAL_RECORDS = "writeMedicalRecords";
    public static final String PERMISSIONS_WORKFLOWMANAGEMENT_APPROVAL = "workflowManagement.approval";
    public static final String PERMISSIONS_VIEW_TENANT_REPORTS = "viewTenantReports";

    /**
     * Further permission keys, used the same way. The three operation analysis keys below are
     * combined by isHasViewReportSummary.
     */
    public static final String PERMISSIONS_FOLLOWUP_LIST = "followup.list";
    public static final String PERMISSIONS_OPERATION_AMOUNTTANALYSIS = "operation.amounttAnalysis";
    public static final String PERMISSIONS_OPERATION_APPTANALYSIS = "operation.apptAnalysis";
    public static final String PERMISSIONS_OPERATION_PATIENTSOURCE = "operation.patientSource";
    public static final String PERMISSIONS_OPERATION_PATIENTTANALYSIS = "operation.patienttAnalysis";
    public static final String PERMISSIONS_DELETE_MEDICAL_RECORDS = "deleteMedicalRecords";
    public static final String PERMISSIONS_DELETE_PATIENTS = "deletePatients";
    public static final String PERMISSIONS_MANAGE_CONSULLTING = "manageConsulting";
    public static final String PERMISSIONS_VIEW_REPORT_SUMMARY = "viewReportSummary";
    public static final String PERMISSIONS_TENANTREPORT_INCOMESUMMARY = "tenantReport.incomeSummary";
    public static final String PERMISSIONS_TENANTREPORT_INCOMETREND = "tenantReport.incomeTrend";
    public static final String PERMISSIONS_TENANTREPORT_APPTTREND = "tenantReport.apptTrend";
    public static final String PERMISSIONS_TENANTREPORT_NEWPATIENTS = "tenantReport.newPatients";
    public static final String PERMISSIONS_PATIENTCHARGE_HISTORY = "patientCharge.history";
    public static final String PERMISSIONS_PATIENTCHARGE_CREATE = "patientCharge.create";
    public static final String PERMISSIONS_PATIENTCHARGE_CANCEL = "patientCharge.cancel";
    public static final String PERMISSIONS_PATIENTCHARGE_BILL = "patientCharge.bill";
    public static final String PERMISSIONS_PATIENTCHARGE_EDITCHARGEDETAIL = "patientCharge.editChargeDetail";
    public static final String PERMISSIONS_PATIENTCHARGE_CHANGEDOCTOR = "patientCharge.changeDoctor";
    public static final String PERMISSIONS_PATIENTCHARGE_CHANGEPAYEE = "patientCharge.changePayee";
    public static final String PERMISSIONS_PATIENTCHARGE_INITPAYEE = "patientCharge.initPayee";
    public static final String PERMISSIONS_PATIENTCHARGE_DELETE = "patientCharge.delete";
    public static final String PERMISSIONS_PATIENTCHARGE_UPDATEBILLEDORDER = "patientCharge.updateBilledOrder";
    public static final String PERMISSIONS_PATIENTCHARGE_APPENDCHARGEORDER = "patientCharge.appendChargeOrder";
    public static final String PERMISSIONS_PATIENTCHARGE_REIMBURSE = "patientCharge.reimburse";
    public static final String PERMISSIONS_PATIENTCHARGE_UPDATEFINALPRICE = "patientCharge.updateFinalPrice";
    public static final String PERMISSIONS_PATIENTCHARGE_DISCOUNT = "patientCharge.discount";
    public static final String PERMISSIONS_PATIENTCHARGE_UPDATEDISCOUNT = "patientCharge.updateDiscount";
    public static final String PERMISSIONS_PATIENTCHARGE_UPDATEOVERDUE = "patientCharge.updateOverdue";
    public static final String PERMISSIONS_PATIENTCHARGE_BROWSEARCHIVECHARGE = "patientCharge.browseArchiveCharge";
    public static final String PERMISSIONS_PATIENTCHARGE_EXECUTINGDEDUCTION = "patientCharge.executingDeduction";
    public static final String PERMISSIONS_PATIENTFOLLOWUP_CREATE = "patientFollowup.create";
    public static final String PERMISSIONS_PATIENTFOLLOWUP_HISTORY = "patientFollowup.history";
    public static final String PERMISSIONS_PATIENTIMAGING_UPLOAD = "patientImaging.upload";
    public static final String PERMISSIONS_PATIENTIMAGING_LIST = "patientImaging.list";
    public static final String PERMISSIONS_PATIENTMEDICALRECORD_ALTEROTHER = "patientMedicalRecord.alterOther";
    public static final String PERMISSIONS_PATIENTMEDICALRECORD_CREATE = "patientMedicalRecord.create";
    public static final String PERMISSIONS_PATIENTMEDICALRECORD_DELETE = "patientMedicalRecord.delete";
    public static final String PERMISSIONS_PATIENTMEDICALRECORD_LIST = "patientMedicalRecord.list";
    public static final String PERMISSIONS_PATIENTMEDICALRECORD_NOTWRITING = "patientMedicalRecord.notwriting";
    public static final String PERMISSIONS_PATIENTMGMT_CONTACT = "patientMgmt.contact";
    public static final String PERMISSIONS_PATIENTMGMT_CREATE = "patientMgmt.create";
    public static final String PERMISSIONS_PATIENTMGMT_DIAGNOSIS = "patientMgmt.diagnosis";
    public static final String PERMISSIONS_PATIENTMGMT_EDIT = "patientMgmt.edit";
    public static final String PERMISSIONS_PATIENTMGMT_EDITGIFTPRICE = "patientMgmt.editGiftPrice";
    public static final String PERMISSIONS_PATIENTMGMT_EDITSOURCETYPE = "patientMgmt.editSourceType";
    public static final String PERMISSIONS_PATIENTMGMT_MEMBERSHIP = "patientMgmt.membership";
    public static final String PERMISSIONS_PATIENTMGMT_PRIVATEID = "patientMgmt.privateId";
    public static final String PERMISSIONS_PATIENTCENTER_DELETEPATIENT = "patientCenter.deletePatient";
    public static final String PERMISSIONS_SCHEDULECENTER_CALENDAR = "scheduleCenter.calendar";
    public static final String PERMISSIONS_SCHEDULECENTER_WEIXINAPPLYLIST = "scheduleCenter.weixinApplyList";
    public static final String PERMISSIONS_VIEW_PATIENT_MEMBERSHIP = "viewPatientMembership";
    public static final String PERMISSIONS_VIEW_PATIENT_ACCOUNT = "viewPatientAccount";

    /**
     * Required-field keys. validatePatient looks for these in the caller's requireds list, and
     * init maps each one to the prompt shown when that field is missing.
     */
    public static final String REQUIRED_NAME = "patientName";
    public static final String REQUIRED_NOTE = "notes";
    public static final String REQUIRED_PHONE = "phoneNumber";
    public static final String REQUIRED_PATIENT_TYPE = "patientType";
    public static final String REQUIRED_PATIENT_ID = "privateId";
    public static final String REQUIRED_AGE = "age";
    public static final String REQUIRED_BIRTHDAY = "birthDay";
    public static final String REQUIRED_SEX = "sex";
    public static final String REQUIRED_SOURCE_TYPE = "sourceType";
    public static final String REQUIRED_TAGS = "tags";
    public static final String REQUIRED_FIRST_VISIT = "firstVisit";
    public static final String REQUIRED_FIRST_DOCTOR = "doctorId";
    public static final String REQUIRED_DUTY_DOCTOR = "dutyDoctorId";
    public static final String REQUIRED_ATTENDANT = "attendantId";
    public static final String REQUIRED_HOME_ADDRESS = "homeAddress";
    public static final String REQUIRED_WEIXIN = "weixin";
    public static final String REQUIRED_EMAIL = "email";
    public static final String REQUIRED_QQ = "qq";
    public static final String REQUIRED_IDENTITY_CARD = "identityCard";



    /**
     * Context for every toast shown by instance methods. It is the context passed to the first
     * getInstance call, because later calls only refresh _presets and never replace it.
     */
    private Context _context;
    /**
     * Created lazily by getInstance on the first call and returned unchanged afterwards.
     */
    public static ValidateUtil _instance = null;
    /**
     * Presets of the current session. The field is static and replaced on every getInstance call,
     * so all instance methods read the list fetched by the most recent call. The scans iterate it
     * directly, so getInstance must have run and the session must supply a list.
     */
    private static List<Preset> _presets;
    /**
     * Prompt text per required-field key, filled by init. validatePatient shows the entry for the
     * first missing field it finds.
     */
    private Map<String, String> _requireds = new HashMap<>();


    /**
     * Private, so instances come only from getInstance. init runs here, so the prompt map is built
     * once for the shared instance.
     */
    private ValidateUtil(Context context) {
        _context = context;
        init();
    }

    /**
     * _presets is refreshed before the null check, so an existing instance still sees current
     * permissions. Example: a second call with another context updates the presets, but toasts
     * keep using the first context.
     */
    public static ValidateUtil getInstance(Context context) {
        _presets = Session.getInstance(context).getPresets();
        if (_instance == null) {
            _instance = new ValidateUtil(context);
        }
        return _instance;
    }

    /**
     * Fills _requireds, keyed by the REQUIRED_ constants. validatePatient reads only the keys it
     * checks, and each of those has an entry here.
     */
    void init() {

        _requireds.put(REQUIRED_NAME, "请输入用户姓名!");
        _requireds.put(REQUIRED_NOTE, "请输入用户备注!");
        _requireds.put(REQUIRED_PHONE, "请输入用户电话!");
        _requireds.put(REQUIRED_PATIENT_TYPE, "请选择用户类型!");
        _requireds.put(REQUIRED_PATIENT_ID, "请输入病历号!");
        _requireds.put(REQUIRED_AGE, "请输入用户年龄!");
        _requireds.put(REQUIRED_BIRTHDAY, "请选择用户出生日期!");
        _requireds.put(REQUIRED_SEX, "请选择用户性别!");
        _requireds.put(REQUIRED_SOURCE_TYPE, "请选择患者来源!");
        _requireds.put(REQUIRED_TAGS, "请选择患者标签!");
        _requireds.put(REQUIRED_FIRST_VISIT, "请选择初诊日期!");
        _requireds.put(REQUIRED_FIRST_DOCTOR, "请选择初诊医生!");
        _requireds.put(REQUIRED_DUTY_DOCTOR, "请选择责任医生!");
        _requireds.put(REQUIRED_ATTENDANT, "请选择初专属客服!");
        _requireds.put(REQUIRED_HOME_ADDRESS, "请输入用户地址!");
        _requireds.put(REQUIRED_WEIXIN, "请输入用户微信!");
        _requireds.put(REQUIRED_EMAIL, "请输入用户邮箱!");
        _requireds.put(REQUIRED_QQ, "请输入用户QQ!");
        _requireds.put(REQUIRED_IDENTITY_CARD, "请输入用户身份证!");
        _requireds.put(REQUIRED_WEIXIN, "请输入用户微信!");
    }

    /**
     * Returns true at the first preset whose permission collection contains the charge-discount
     * key. Presets with null permissions are skipped, and an empty preset list gives false. Like
     * the other dedicated checks below, it never shows a toast.
     */
    public boolean isHasPermissionPatientchargeDiscount(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_DISCOUNT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent any-preset scan, for the charge-create key.
     */
    public boolean isHasPermissionPatientChargeCreate(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_CREATE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the charge-cancel key. It returns false without a toast when no preset
     * matches.
     */
    public boolean isHasPermissionPatientChargeCancel(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_CANCEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the charge-bill key.
     */
    public boolean isHasPermissionPatientChargeBill(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_BILL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the key that allows editing charge details.
     */
    public boolean isHasPermissionPatientChargeEditChargeDetail(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_EDITCHARGEDETAIL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the key that allows changing the doctor on a charge.
     */
    public boolean isHasPermissionPatientChargeChangeDoctor(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_CHANGEDOCTOR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the change-payee key.
     */
    public boolean isHasPermissionsPatientChargeChangePayee(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_CHANGEPAYEE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the init-payee key.
     */
    public boolean isHasPermissionsPatientChargeInitPayee(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_INITPAYEE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the charge-delete key.
     */
    public boolean isHasPermissionsPatientChargeDelete(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_DELETE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the key that allows updating a billed order.
     */
    public boolean isHasPermissionsPatientChargeUpdateBilledOrder(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_UPDATEBILLEDORDER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the append-charge-order key.
     */
    public boolean isHasPermissionsPatientChargeAppendChargeOrder(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_APPENDCHARGEORDER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the reimburse key.
     */
    public boolean isHasPermissionsPatientChargeReimburse(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_REIMBURSE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the key that allows updating the final price.
     */
    public boolean isHasPermissionsPatientChargeUpdateFinalPrice(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_UPDATEFINALPRICE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the update-discount key, which is separate from the plain discount key
     * checked above.
     */
    public boolean isHasPermissionsPatientChargeUpdateDiscount(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_UPDATEDISCOUNT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the update-overdue key.
     */
    public boolean isHasPermissionsPatientChargeUpdateOverdue(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_UPDATEOVERDUE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the archive-charge key.
     */
    public boolean isHasPermissionsPatientChargeArchiveCharge(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_ARCHIVECHARGE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the browse-archive-charge key.
     */
    public boolean isHasPermissionsPatientChargeBrowsEarchiveCharge(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_BROWSEARCHIVECHARGE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the executing-deduction key.
     */
    public boolean isHasPermissionsPatientChargeExecutingDeduction(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_PATIENTCHARGE_EXECUTINGDEDUCTION)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the manage-consulting key. This check takes no argument.
     */
    public boolean isHasPermissionsManageConsulting() {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_MANAGE_CONSULLTING)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the view-tenant-reports key. This check takes no argument.
     */
    public boolean isHasPermissionsViewTenantReports() {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_VIEW_TENANT_REPORTS)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the write-medical-records key.
     */
    public boolean isHasPermissionsWriteMediacalRecords(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_WRITE_MEDIACAL_RECORDS)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the delete-medical-records key.
     */
    public boolean isHasPermissionDeleteMedicalRecords(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_DELETE_MEDICAL_RECORDS)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the delete-patients key.
     */
    public boolean isHasPermissionDeletePatients(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_DELETE_PATIENTS)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the view-patient-account key.
     */
    public boolean isHasPermissionViewPatientAccount(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_VIEW_PATIENT_ACCOUNT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same silent scan, for the view-patient-membership key.
     */
    public boolean isHasPermissionViewPatientMembership(long officeId) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(PERMISSIONS_VIEW_PATIENT_MEMBERSHIP)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The one-argument form shows the no-permission toast when the check fails. Use the
     * two-argument form with false for a silent check.
     */
    public boolean isHasPermission(String permission) {
        return isHasPermission(permission, true);
    }



    /**
     * Same any-preset scan as the dedicated checks, with a key chosen by the caller. The toast
     * appears only after every preset has been scanned without a match, and the result is false
     * whether or not the toast was shown.
     */
    public boolean isHasPermission(String permission, boolean needToast) {
        for (Preset preset : _presets) {
            if (preset.getPermissions() != null && preset.getPermissions().contains(permission)) {
                return true;
            }
        }
        if (needToast){
            Toast.makeText(_context, "暂无权限", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * True if any of the three operation analysis keys is present. Each call passes false, so no
     * toast appears even when all three are missing. Because || short-circuits, a user holding the
     * appointment-analysis key needs only one scan of the presets.
     */
    public boolean isHasViewReportSummary(){
        return isHasPermission(PERMISSIONS_OPERATION_APPTANALYSIS,false)
                ||isHasPermission(PERMISSIONS_OPERATION_AMOUNTTANALYSIS,false)
                ||isHasPermission(PERMISSIONS_OPERATION_PATIENTTANALYSIS,false);
    }


    /**
     * Checks the patient against the keys in requireds, shows at most one prompt, and reports
     * whether every checked field is filled. A null list means nothing is required and returns
     * true without reading the patient.
     */
    public boolean validatePatient(List<String> requireds, Patient patient){
        boolean valid = true;
        if (requireds == null) {
            return true;
        }
        // Name and notes are checked first. If either is missing, its toast is shown and
        // everything else, including the phone, is skipped.
        if (requireds.contains(REQUIRED_NAME) && TextUtils.isEmpty(patient.getName())){
            Toast.makeText(_context, _requireds.get(REQUIRED_NAME), Toast.LENGTH_SHORT).show();
            valid = false;
        }else if (requireds.contains(REQUIRED_NOTE) && TextUtils.isEmpty(patient.getNotes())){
            Toast.makeText(_context, _requireds.get(REQUIRED_NOTE), Toast.LENGTH_SHORT).show();
            valid = false;
        }else {
            // The phone requirement passes when at least one entry in the telephone list has a
            // non-empty number. Example: entries "" and "123" set isEmpty to false. A null or
            // empty list leaves isEmpty true.
            if (requireds.contains(REQUIRED_PHONE)){
                boolean isEmpty = true;
                if (patient.getTelephoneNumberList() == null || patient.getTelephoneNumberList().isEmpty()) {
                    isEmpty = true;
                }else {
                    for (TelephoneNumber telephoneNumber : patient.getTelephoneNumberList()){
                        if (!TextUtils.isEmpty(telephoneNumber.getNumber())) {
                            isEmpty = false;
                        }
                    }
                }

                if (isEmpty){
                    Toast.makeText(_context, _requireds.get(REQUIRED_PHONE), Toast.LENGTH_SHORT).show();
                    // Returns at once, so a missing phone stops the remaining field checks and
                    // produces only the phone prompt.
                    return false;
                }
            }

            // The remaining fields form one else-if chain in fixed order, so only the first
            // missing field in that order is prompted. Example: if requireds holds sex and qq and
            // both are empty, only the sex prompt shows. QQ comes before email in this chain.
            if (requireds.contains(REQUIRED_PATIENT_TYPE) && TextUtils.isEmpty(patient.getPatientType())){
                Toast.makeText(_context, _requireds.get(REQUIRED_PATIENT_TYPE), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_PATIENT_ID) && TextUtils.isEmpty(patient.getPrivateId())){
                Toast.makeText(_context, _requireds.get(REQUIRED_PATIENT_ID), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_AGE) && patient.getAge() == 0){
                Toast.makeText(_context, _requireds.get(REQUIRED_AGE), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_BIRTHDAY) && TextUtils.isEmpty(patient.getBirth())){
                Toast.makeText(_context, _requireds.get(REQUIRED_BIRTHDAY), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_SEX) && patient.getSex() == 0){
                Toast.makeText(_context, _requireds.get(REQUIRED_SEX), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_SOURCE_TYPE) && TextUtils.isEmpty(patient.getNewSourceType(_context))){
                Toast.makeText(_context, _requireds.get(REQUIRED_SOURCE_TYPE), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_TAGS) && ( patient.getPatientTagUseFullList() == null || patient.getPatientTagUseFullList().isEmpty())){
                Toast.makeText(_context, _requireds.get(REQUIRED_TAGS), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_FIRST_VISIT) && TextUtils.isEmpty(patient.getFirstVisit())){
                Toast.makeText(_context, _requireds.get(REQUIRED_FIRST_VISIT), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_FIRST_DOCTOR) && patient.getDoctorId() == 0){
                Toast.makeText(_context, _requireds.get(REQUIRED_FIRST_DOCTOR), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_DUTY_DOCTOR) && patient.getDutyDoctorId() == 0){
                Toast.makeText(_context, _requireds.get(REQUIRED_DUTY_DOCTOR), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_ATTENDANT) && patient.getAttendantId() == 0){
                Toast.makeText(_context, _requireds.get(REQUIRED_ATTENDANT), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_HOME_ADDRESS) &&  (patient.getFamilyAddress() == null || TextUtils.isEmpty(patient.getFamilyAddress().content))){
                Toast.makeText(_context, _requireds.get(REQUIRED_HOME_ADDRESS), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_WEIXIN) && TextUtils.isEmpty(patient.getWeixin())){
                Toast.makeText(_context, _requireds.get(REQUIRED_WEIXIN), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_QQ) && TextUtils.isEmpty(patient.getQq())){
                Toast.makeText(_context, _requireds.get(REQUIRED_QQ), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_EMAIL) && TextUtils.isEmpty(patient.getEmail())){
                Toast.makeText(_context, _requireds.get(REQUIRED_EMAIL), Toast.LENGTH_SHORT).show();
                valid = false;
            }else if (requireds.contains(REQUIRED_IDENTITY_CARD) && TextUtils.isEmpty(patient.getIdentityCard())){
                Toast.makeText(_context, _requireds.get(REQUIRED_IDENTITY_CARD), Toast.LENGTH_SHORT).show();
                valid = false;
            }
        }
        // Stays true only when no branch above set it to false.
        return valid;
    }

    /**
     * Static, and reads the current session user. True if any binding's source equals "mobile". A
     * null user or null bindings give false. The loop keeps going after a match, but the result
     * stays true.
     */
    public static boolean isBindPhoneNumber(Context context){
        User user = Session.getInstance(context).getCore().getUser();
        boolean isHasBind = false;
        if (user != null && user.getBindings() != null) {
            for (Binding binding : user.getBindings()) {
                if ("mobile".equals(binding.getSource())) {
                    isHasBind = true;
                }
            }
        }
        return isHasBind;
    }

    /**
     * 判断是否认证指定用户
     */
    public static boolean isCertification(User user){
        // Certified only when the certification value equals "passed". A null user or null status
        // gives false, and putting the literal first also makes a null certification give false.
        if (user != null && user.getStatus() != null){
            return "passed".equals(user.getStatus().getCertification());
        }
        return false;
    }

    /**
     * Same rule as the User overload, applied to the session's current user.
     */
    public static boolean isCertification(Context context){
        Session session = Session.getInstance(context);
        User user = session.getCore().getUser();
        if (user != null && user.getStatus() != null){
            return "passed".equals(user.getStatus().getCertification());
        }
        return false;
    }

    /**
     * Gate for certified actions. It returns true only for a passed status. Otherwise it starts
     * the screen for the next step and returns false. Example: a bound user with a null status
     * gets the identity edit screen and false.
     */
    public static boolean isNeedCertification(Context context){
        User user = Session.getInstance(context).getCore().getUser();
        // Phone binding is checked first. Reaching the later branches means isBindPhoneNumber
        // found a non-null user in the same session, which the status reads below depend on.
        if (!isBindPhoneNumber(context)){
            Intent intent = BindPhoneNumberFragment.buildIntent(context);
            context.startActivity(intent);
        }else if (user.getStatus() == null || TextUtils.isEmpty(user.getStatus().getCertification())){
            context.startActivity(IdentityEditFragment.buildIntent(context));
        }else if ("pending".equals(user.getStatus().getCertification())){
            context.startActivity(IdentityFragment.buildIntent(context));
            Toast.makeText(context, "审核中, 请等待审核!", Toast.LENGTH_SHORT).show();
        }else if ("passed".equals(user.getStatus().getCertification())){
            return true;
        }else if ("rejected".equals(user.getStatus().getCertification())){
            context.startActivity(IdentityFragment.buildIntent(context));
        }
        return false;
    }

    /**
     * Matches the whole string as exactly 11 digits with an allowed prefix. Example: "13800000000"
     * matches, because "138" is followed by 8 digits. "14600000000" fails, because after 14 only 5
     * or 7 are allowed. The pattern is compiled on every call, and a null argument makes matcher
     * throw.
     */
    public static boolean isMobileNO(String mobiles) {
        // 11-digit mobile number starting with 13x, 15x, 17x, 18x, 145 or 147
        String telRegex = "^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9])|(14[57]))\\d{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


}
