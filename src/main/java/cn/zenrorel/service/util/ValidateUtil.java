/*
 * Holds permission key strings and required patient-field keys, and checks both for the app.
 * ValidateUtil is a lazily created singleton built on the application context. It forwards each
 * permission key to a shared Permission instance and can show a toast when access is denied.
 * validatePatient compares a caller's list of required field keys against a Patient in a fixed
 * order and shows the message, stored in a map filled by init, for the first field that is
 * missing. Static helpers read the current User from Session to check phone binding and
 * certification, and isNeedCertification opens the profile screen for the step the user has not
 * yet completed.
 */
package cn.zenrorel.service.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.TelephoneNumber;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fragment.FragmentHelpProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance state (the context, message map and Permission) is set once in the private constructor;
 * the many static key constants need no instance.
 */
public class ValidateUtil {
	/**
	 * Permission keys are plain strings passed unchanged to Permission.validatePermission, so a
	 * key must match exactly, including case and dots.
	 */
	public final static String PERMISSIONS_PATIENTCHARGE_DISCOUNT ="patientCharge.discount";//折扣
	public final static String PERMISSIONS_PATIENTCHARGE_CREATE ="patientCharge.create";//创建订单
	public final static String PERMISSIONS_PATIENTCHARGE_CANCEL ="patientCharge.cancel";//取消订单	
	public final static String PERMISSIONS_PATIENTCHARGE_BILL ="patientCharge.bill";//开单
	public final static String PERMISSIONS_PATIENTCHARGE_EDITCHARGEDETAIL ="patientCharge.editChargeDetail";//编辑扣费项目
	public final static String PERMISSIONS_PATIENTCHARGE_CHANGEDOCTOR ="patientCharge.changeDoctor";//关联治疗师
	public final static String PERMISSIONS_PATIENTCHARGE_CHANGEPAYEE ="patientCharge.changePayee";//变更缴费人
	public final static String PERMISSIONS_PATIENTCHARGE_REIMBURSE ="patientCharge.reimburse";//开发票
	
	/**
	 * Un-prefixed keys checked by the medical-record, patient-delete and tenant-report wrapper
	 * methods below.
	 */
	public static final String PERMISSIONS_WRITE_MEDIACAL_RECORDS="writeMedicalRecords";
	public static final String PERMISSIONS_DELETE_MEDICAL_RECORDS="deleteMedicalRecords";
	public static final String PERMISSIONS_DELETE_PATIENTS="deletePatients";
	public static final String PERMISSIONS_VIEW_TENANT_REPORTS="viewTenantReports";
	
	/**
	 * Required-field keys: a caller lists the ones it wants enforced, and each key has a toast
	 * message registered in init under the same string.
	 */
	public static final String REQUIRED_NAME="patientName"; 
	public static final String REQUIRED_NOTE="notes"; 
	public static final String REQUIRED_PHONE="mobile"; 
	public static final String REQUIRED_PATIENT_TYPE="patientType"; 
	public static final String REQUIRED_PATIENT_ID="privateId"; 
	public static final String REQUIRED_AGE="age"; 
	public static final String REQUIRED_BIRTHDAY="birthDay"; 
	public static final String REQUIRED_SEX="sex"; 
	public static final String REQUIRED_SOURCE_TYPE="sourceType"; 
	public static final String REQUIRED_TAGS="tags"; 
	public static final String REQUIRED_FIRST_VISIT="firstVisit"; 
	public static final String REQUIRED_FIRST_DOCTOR="doctorId"; 
	public static final String REQUIRED_DUTY_DOCTOR="dutyDoctorId"; 
	public static final String REQUIRED_ONLINECONSULTANT="onlineConsultantId"; 
	public static final String REQUIRED_ATTENDANT="attendantId"; 
	public static final String REQUIRED_HOME_ADDRESS="homeAddress"; 
	public static final String REQUIRED_WEIXIN="weixin"; 
	public static final String REQUIRED_EMAIL="email"; 
	public static final String REQUIRED_QQ="qq"; 
	public static final String REQUIRED_IDENTITY_CARD="identityCard"; 
	public static final String REQUIRED_CONSULTANT="consultantId"; 
	/**
	 * Holds the application context rather than the caller's, so the long-lived singleton does not
	 * keep an Activity alive; used for every toast.
	 */
	private Context _context;
	/**
	 * Maps each REQUIRED_* key to its prompt text; validatePatient looks up the message here with
	 * the same key it tested.
	 */
	private Map<String,String>_requireds=new HashMap<String, String>();
	/**
	 * Null until the first getInstance call, then reused by every later call.
	 */
	public static ValidateUtil _instance;
	/**
	 * Fetched once in the constructor; every permission check in this class goes through it.
	 */
	private Permission _permission;
	/**
	 * Only the first caller's context is used; contexts passed on later calls are ignored because
	 * the instance already exists.
	 */
	public static  ValidateUtil getInstance(Context context){
		if(_instance==null){
			 _instance=new ValidateUtil(context);
		}
		 return _instance; 
	}
	/**
	 * Order matters: _context and _permission are set before init runs, and init must fill
	 * _requireds before validatePatient can find any message.
	 */
	private ValidateUtil(Context context){
		_context=context.getApplicationContext();
		_permission=Permission.getInstance(context);
		init();
	}
	/**
	 * Calling this again only rewrites the same keys with the same texts, because HashMap.put
	 * replaces an existing entry.
	 */
	void init(){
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
		_requireds.put(REQUIRED_ONLINECONSULTANT, "请选择网电咨询师!");
		_requireds.put(REQUIRED_ATTENDANT, "请选择初专属客服!");
		_requireds.put(REQUIRED_HOME_ADDRESS, "请输入用户地址!");
		_requireds.put(REQUIRED_WEIXIN, "请输入用户微信!");
		_requireds.put(REQUIRED_EMAIL, "请输入用户邮箱!");
		_requireds.put(REQUIRED_QQ, "请输入用户QQ!");
		_requireds.put(REQUIRED_IDENTITY_CARD, "请输入用户身份证!");
		_requireds.put(REQUIRED_CONSULTANT, "请输入咨询师!");
	}
	/**
	 * Like the other charge and record wrappers that take tenantId, the result depends only on the
	 * permission key; the tenantId value is not read.
	 */
	public boolean isHasPermissionPatientchargeDiscount(long tenantId){
		return _permission.validatePermission(PERMISSIONS_PATIENTCHARGE_DISCOUNT);
	}
	public boolean isHasPermissionPatientChargeCreate(long tenantId){
		return _permission.validatePermission(PERMISSIONS_PATIENTCHARGE_CREATE);
	}
	public boolean isHasPermissionPatientChargeCancel(long tenantId){
		return _permission.validatePermission(PERMISSIONS_PATIENTCHARGE_CANCEL);
	}
	public boolean isHasPermissionPatientChargeBill(long tenantId){
		return _permission.validatePermission(PERMISSIONS_PATIENTCHARGE_BILL);
	}
	public boolean isHasPermissionPatientChargeEditChargeDetail(long tenantId){
		return _permission.validatePermission(PERMISSIONS_PATIENTCHARGE_EDITCHARGEDETAIL);
	}
	public boolean isHasPermissionPatientChargeChangeDoctor(long tenantId){
		return _permission.validatePermission(PERMISSIONS_PATIENTCHARGE_CHANGEDOCTOR);
	}
	public boolean isHasPermissionsPatientChargeChangePayee(long tenantId){
		return _permission.validatePermission(PERMISSIONS_PATIENTCHARGE_CHANGEPAYEE);
	}
	public boolean isHasPermissionsPatientChargeReimburse(long tenantId){
		return _permission.validatePermission(PERMISSIONS_PATIENTCHARGE_REIMBURSE);
	}
	/**
	 * Refers to PERMISSIONS_MANAGE_CONSULLTING, declared further down; static constants can be
	 * used anywhere in the class.
	 */
	public boolean isHasPermissionsManageConsulting(){
		return _permission.validatePermission(PERMISSIONS_MANAGE_CONSULLTING);
	}
	public boolean isHasPermissionsViewTenantReports(){
		return _permission.validatePermission(PERMISSIONS_VIEW_TENANT_REPORTS);
	}
	public boolean isHasPermissionsWriteMediacalRecords(long tenantId){
		return _permission.validatePermission(PERMISSIONS_WRITE_MEDIACAL_RECORDS);
	}
	public boolean isHasPermissionDeleteMedicalRecords(long tenantId){
		return _permission.validatePermission(PERMISSIONS_DELETE_MEDICAL_RECORDS);
	}
	public boolean isHasPermissionDeletePatients(long tenantId){
		return _permission.validatePermission(PERMISSIONS_DELETE_PATIENTS);
	}
	/**
	 * Same check with the denial toast turned on.
	 */
	public boolean isHasPermission(String pers){
		return isHasPermission(pers,true);
	}
	/**
	 * Returns true as soon as Permission grants the key; otherwise returns false, and shows the
	 * short "no permission" toast only when isShowToast is true.
	 */
	public boolean isHasPermission(String pers,boolean isShowToast){
		if(_permission.validatePermission(pers)){
			return true;
		}else{
			if(isShowToast)Toast.makeText(_context, "暂无权限", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	/**
	 * Passes toast-free checks so a user lacking all three sees no message; || stops at the first
	 * grant, e.g. with no appointment analysis but with amount analysis it returns true after two
	 * checks and never tests patient analysis.
	 */
	public boolean isHasViewReportSummary(){
		return isHasPermission(PERMISSIONS_OPERATION_APPTANALYSIS,false)||isHasPermission(PERMISSIONS_OPERATION_AMOUNTTANALYSIS,false)||isHasPermission(PERMISSIONS_OPERATION_PATIENTTANALYSIS,false);
	}
	/**
	 * A null list means nothing is required and returns true without touching patient; otherwise
	 * patient must be non-null. Checks run in the order below, and the first failure toasts and
	 * returns false, so each call shows at most one message. Example: with [mobile, patientName],
	 * an empty name and no phones, the name message appears because name is checked first.
	 */
	public boolean validatePatient(List<String>requireds,Patient patient){
		if(requireds==null)return true;
		if(requireds.contains(REQUIRED_NAME)&&TextUtils.isEmpty(patient.getName())){
			Toast.makeText(_context, _requireds.get(REQUIRED_NAME), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(requireds.contains(REQUIRED_NOTE)&&TextUtils.isEmpty(patient.getNotes())){
			Toast.makeText(_context, _requireds.get(REQUIRED_NOTE), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Passes when at least one TelephoneNumber has a non-empty number; a null list, an empty
		// list, or a list with only blank numbers shows the phone message.
		if(requireds.contains(REQUIRED_PHONE)){
			boolean isEmpty=true;
			if(patient.getTelephoneNumberList()!=null&&!patient.getTelephoneNumberList().isEmpty()){
				for(TelephoneNumber tn:patient.getTelephoneNumberList()){
					// The loop keeps scanning after a match; that does not change the result,
					// because isEmpty is never set back to true.
					if(!TextUtils.isEmpty(tn.getNumber())){
						isEmpty=false;
					}
				}
			}
			if(isEmpty){
				Toast.makeText(_context, _requireds.get(REQUIRED_PHONE), Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if(requireds.contains(REQUIRED_PATIENT_TYPE)&&TextUtils.isEmpty(patient.getPatientType())){
			Toast.makeText(_context, _requireds.get(REQUIRED_PATIENT_TYPE), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(requireds.contains(REQUIRED_PATIENT_ID)&&TextUtils.isEmpty(patient.getPrivateId())){
			Toast.makeText(_context, _requireds.get(REQUIRED_PATIENT_ID), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Age is numeric, so 0 counts as not entered; a patient whose age really is 0 cannot pass
		// when age is required.
		if(requireds.contains(REQUIRED_AGE)&&patient.getAge()==0){
			Toast.makeText(_context, _requireds.get(REQUIRED_AGE), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(requireds.contains(REQUIRED_BIRTHDAY)&&TextUtils.isEmpty(patient.getBirth())){
			Toast.makeText(_context, _requireds.get(REQUIRED_BIRTHDAY), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Sex 0 is treated as not selected, so any non-zero code passes.
		if(requireds.contains(REQUIRED_SEX)&&patient.getSex()==0){
			Toast.makeText(_context, _requireds.get(REQUIRED_SEX), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Tests the value derived by getNewSourceType with the context, not a raw stored field.
		if(requireds.contains(REQUIRED_SOURCE_TYPE)&&TextUtils.isEmpty(patient.getNewSourceType(_context))){
			Toast.makeText(_context, _requireds.get(REQUIRED_SOURCE_TYPE), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Tags fail when the list is null or empty; one tag is enough.
		if(requireds.contains(REQUIRED_TAGS)&&(patient.getPatientTagUseFullList()==null||patient.getPatientTagUseFullList().isEmpty())){
			Toast.makeText(_context, _requireds.get(REQUIRED_TAGS), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(requireds.contains(REQUIRED_FIRST_VISIT)&&TextUtils.isEmpty(patient.getFirstVisit())){
			Toast.makeText(_context, _requireds.get(REQUIRED_FIRST_VISIT), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Doctor, duty doctor, online consultant, attendant and consultant are ids where 0 means
		// none has been chosen.
		if(requireds.contains(REQUIRED_FIRST_DOCTOR)&&patient.getDoctorId()==0){
			Toast.makeText(_context, _requireds.get(REQUIRED_FIRST_DOCTOR), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(requireds.contains(REQUIRED_DUTY_DOCTOR)&&patient.getDutyDoctorId()==0){
			Toast.makeText(_context, _requireds.get(REQUIRED_DUTY_DOCTOR), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Reads the public onlineConsultantId field directly, not through a getter.
		if(requireds.contains(REQUIRED_ONLINECONSULTANT)&&patient.onlineConsultantId==0){
			Toast.makeText(_context, _requireds.get(REQUIRED_ONLINECONSULTANT), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(requireds.contains(REQUIRED_ATTENDANT)&&patient.getAttendantId()==0){
			Toast.makeText(_context, _requireds.get(REQUIRED_ATTENDANT), Toast.LENGTH_SHORT).show();
			return false;
		}
		// The address object can be present with blank content; both a null address and empty
		// content show the address message.
		if(requireds.contains(REQUIRED_HOME_ADDRESS)&&(patient.getFamilyAddress()==null||TextUtils.isEmpty(patient.getFamilyAddress().content))){
			Toast.makeText(_context, _requireds.get(REQUIRED_HOME_ADDRESS), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(requireds.contains(REQUIRED_WEIXIN)&&TextUtils.isEmpty(patient.getWeixin())){
			Toast.makeText(_context, _requireds.get(REQUIRED_WEIXIN), Toast.LENGTH_SHORT).show();
			return false;
		}
		// QQ is checked before email, so when both are required and missing the QQ message is the
		// one shown.
		if(requireds.contains(REQUIRED_QQ)&&TextUtils.isEmpty(patient.getQq())){
			Toast.makeText(_context, _requireds.get(REQUIRED_QQ), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(requireds.contains(REQUIRED_EMAIL)&&TextUtils.isEmpty(patient.getEmail())){
			Toast.makeText(_context, _requireds.get(REQUIRED_EMAIL), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(requireds.contains(REQUIRED_IDENTITY_CARD)&&TextUtils.isEmpty(patient.getIdentityCard())){
			Toast.makeText(_context, _requireds.get(REQUIRED_IDENTITY_CARD), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Consultant comes last; reaching the return below means every listed key was satisfied,
		// and keys not handled here are simply ignored.
		if(requireds.contains(REQUIRED_CONSULTANT)&&patient.getConsultantId()==0){
			Toast.makeText(_context, _requireds.get(REQUIRED_CONSULTANT), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * Returns true when any binding's source is exactly "mobile"; a null session user or a null
	 * binding list gives false. Unlike the instance methods, this reads the Session for the given
	 * context.
	 */
	public static boolean isBindPhoneNumber(Context context) {
		boolean flag = false;
		User user = Session.getInstance(context).getCore().getUser();
		if (user != null && user.getBindings()!=null) {
			for (Binding binding : user.getBindings()) {
				// Constant-first equals keeps a binding whose source is null from throwing.
				if ("mobile".equals(binding.getSource())) {
					flag = true;
				}
			}
		}
		return flag;
	}
	/**
	 * True only for a non-null user whose status is non-null and whose certification equals
	 * "passed"; a null certification string gives false because equals is called on the literal.
	 */
	public static boolean isCertification(User user){
		return user!=null&&user.getStatus()!=null? "passed".equals(user.getStatus().getCertification()):false;
	}
	/**
	 * Same rule as the User overload, applied to the user held by the Session for this context.
	 */
	public static boolean isCertification(Context context){
		User user=Session.getInstance(context).getCore().getUser();
		return user!=null&&user.getStatus()!=null? "passed".equals(user.getStatus().getCertification()):false;
	}
	/**
	 * Returns true only when the user is certified; every other state opens a screen or does
	 * nothing and returns false. The checks run in order: phone binding, then blank certification,
	 * then pending, passed and rejected.
	 */
	public static boolean isNeedCertification(Context context) {
		boolean flag = false;
		User user = Session.getInstance(context).getCore().getUser();
		// When binding succeeds, isBindPhoneNumber has already confirmed the user is non-null, so
		// the else branches can call user.getStatus() without a null check.
		if (!isBindPhoneNumber(context)) {
			FragmentHelpProfile.startBindPhoneNumberFragment();
		} else if (user.getStatus() == null || TextUtils.isEmpty(user.getStatus().getCertification())) {
			FragmentHelpProfile.startIdentityEditFragment();
		} else if ("pending".equals(user.getStatus().getCertification())) {
			FragmentHelpProfile.startIdentityEditFragment();
			Toast.makeText(context, "审核中, 请等待审核!", Toast.LENGTH_SHORT).show();
		} else if ("passed".equals(user.getStatus().getCertification())) {
			flag = true;
		} else if ("rejected".equals(user.getStatus().getCertification())) {
			FragmentHelpProfile.startIdentityEditFragment();
		}
		return flag;
	}
	/**
	 * Checks length only: any non-empty string of exactly 11 characters passes, e.g. "13800000000"
	 * gives true and "1380000000" (10 characters) gives false; characters are not checked to be
	 * digits.
	 */
	public static boolean isMobileNO(String mobiles) {
		if(!TextUtils.isEmpty(mobiles)&&mobiles.length()==11){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Finance v2 report keys, one per report page; like every key here they can be checked through
	 * isHasPermission.
	 */
	public static final String PERMISSIONS_FINANCEV2_REPORT_APP_ADVANCE= "financev2.report.app.advance";//预付款情况表
	public static final String PERMISSIONS_FINANCEV2_REPORT_APP_INCASH= "financev2.report.app.incash";//'充值情况表'
	public static final String PERMISSIONS_FINANCEV2_REPORT_APP_REVENUE= "financev2.report.app.revenue";//'营业情况表'
	public static final String PERMISSIONS_FINANCEV2_REPORT_APP_OVERDUE= "financev2.report.app.overdue";//'欠款情况表'
	
	//=消耗情况表
	public static final String PERMISSIONS_SUPPLYCHAIN_REPORT_APP_CONSUME="supplychain.report.app.consume";
	
	/**
	 * report
	 */
	public static final String PERMISSIONS_VIEW_REPORT_SUMMARY="viewReportSummary";//运营总览
	/**
	 * report
	 */
	public static final String PERMISSIONS_TENANTREPORT_INCOMESUMMARY="tenantReport.incomeSummary";//收入
	/**
	 * Tenant report keys for income trend, new patients and appointment trend, next to the income
	 * summary key.
	 */
	public static final String PERMISSIONS_TENANTREPORT_INCOMETREND="tenantReport.incomeTrend";//收入趋势
	public static final String PERMISSIONS_TENANTREPORT_NEWPATIENTS="tenantReport.newPatients";//新增患者
	public static final String PERMISSIONS_TENANTREPORT_APPTTREND="tenantReport.apptTrend";//预约趋势
	
	/**
	 * Patient membership and account viewing keys.
	 */
	public static final String PERMISSIONS_VIEW_PATIENT_MEMBERSHIP="viewPatientMembership";
	public static final String PERMISSIONS_VIEW_PATIENT_ACCOUNT="viewPatientAccount";
	
	//运营总览
	public static final String PERMISSIONS_OPERATION_APPTANALYSIS= "operation.apptAnalysis";//'预约概况'
	/**
	 * The appointment, amount and patient analysis keys are the three that isHasViewReportSummary
	 * ORs together; the patient source key is not part of that check.
	 */
	public static final String PERMISSIONS_OPERATION_AMOUNTTANALYSIS= "operation.amounttAnalysis";//'收入概况'
	public static final String PERMISSIONS_OPERATION_PATIENTTANALYSIS= "operation.patienttAnalysis";//'患者概况'
	public static final String PERMISSIONS_OPERATION_PATIENTSOURCE= "operation.patientSource";//'患者来源'
	
	
	/**
	 * The key behind isHasPermissionsManageConsulting.
	 */
	public static final String PERMISSIONS_MANAGE_CONSULLTING="manageConsulting";
	/**
	 * 主要财务功能---报表
	 */
	/**
	 * 日常检查依照项目类别（汇总）报表
	 */
	public static final String PERMISSIONS_FINANCEV2_DAILYCHECKBUSSINESSINCOMEBYITEMSUPERTYPEREPORT="financev2.dailyCheckBussinessIncomeByItemSuperTypeReport";
	/**
	 * Mixed keys for archived charges, product info and attendance lists; each is compared exactly
	 * as written.
	 */
	public static final String PERMISSIONS_PATIENTCHARGE_BROWSEARCHIVECHARGE="patientCharge.browseArchiveCharge";
	public static final String PERMISSIONS_PRODUCT_PRODUCTINFO="product.productInfo";
	public static final String PERMISSIONS_SCHEDULE_MANAGEMENT_ATTENDANCE="schedule.attendanceList";
	/**
	 * 复诊管理中的查看权限
	 */
	public static final String PERMISSIONS_FOLLOWUP_LIST="followup.list";
	/**
	 * Follow-up delete key, next to the follow-up list key.
	 */
	public static final String PERMISSIONS_FOLLOWUP_DELETE="followup.delete";
	/**
	 * 会员余额
	 */
	public static final String PERMISSIONS_FINANCE_MEMBERSHIPBALANCE="finance.membershipBalance";
	
	/**
	 * Keys for the trading platform list, the patient private id and patient deletion from the
	 * patient center.
	 */
	public static final String PERMISSIONS_TRADINGPLATFORM_LIST="tradingPlatform.list";

	public static final String PERMISSIONS_PATIENTMGMT_PRIVATEID="patientMgmt.privateId";

	public static final String PERMISSIONS_PATIENTCENTER_DELETEPATIENT="patientCenter.deletePatient";

	/**
	 * CRM的权限
	 */
	public static final String PERMISSIONS_PATIENTMGMT="patientMgmt.checkIn";

	/**
	 * Patient-management keys for the CRM screens: creating, consulting, gifts and revisits.
	 */
	public static final String PERMISSIONS_PATIENTMGMT_CREATE="patientMgmt.create";
	
	public static final String PERMISSIONS_PATIENTMGMT_CONSULTRECORD="patientMgmt.consultRecord";

	public static final String PERMISSIONS_PATIENTMGMT_EDITGIFTPRICE="patientMgmt.editGiftPrice";

	public static final String PERMISSIONS_PATIENTMGMT_CANCELREVISIT="patientMgmt.cancelRevisit";

	/**
	 * Keys with other prefixes sit between the patientMgmt keys; the prefix is part of the string
	 * that is checked.
	 */
	public static final String PERMISSIONS_EKYAPP_CRMLEADS="ekyapp.crmLeads";
	
	public static final String PERMISSIONS_PATIENTMGMT_PATIENTCENTER="patientMgmt.patientCenter";

	public static final String PERMISSIONS_PATIENTMGMT_BROWSE="patientMgmt.browse";

	public static final String PERMISSIONS_PATIENTMGMT_DELETEREVISITRECORD="patientMgmt.deleteRevisitRecord";

	public static final String PERMISSIONS_PATIENTMGMT_DELETEREVISITPLANRECORD="patientMgmt.deleteRevisitPlanRecord";

	public static final String PERMISSIONS_PATIENTMGMT_MEMBERSHIP="patientMgmt.membership";

	public static final String PERMISSIONS_PATIENTMGMT_EXECUTEREVISITTIME="patientMgmt.executeRevisitTime";

	public static final String PERMISSIONS_PATIENTMGMT_EXECUTEREVISIT="patientMgmt.executeRevisit";

	public static final String PERMISSIONS_PATIENTMGMT_CREATEREVISIT="patientMgmt.createRevisit";

	/**
	 * The edit keys that follow split patient editing into separate grants per field, so each
	 * field can be allowed on its own.
	 */
	public static final String PERMISSIONS_PATIENTMGMT_GLOBALSEARCH="patientMgmt.globalSearch";

	public static final String PERMISSIONS_PATIENTMGMT_DIAGNOSIS="patientMgmt.diagnosis";

	public static final String PERMISSIONS_PATIENTMGMT_EDITFIRSTVISIT="patientMgmt.editFirstVisit";

	public static final String PERMISSIONS_PATIENTMGMT_CONTACT="patientMgmt.contact";

	public static final String PERMISSIONS_PATIENTMGMT_REVISITRECORD="patientMgmt.revisitRecord";

	public static final String PERMISSIONS_PATIENTMGMT_EDIT="patientMgmt.edit";

	public static final String PERMISSIONS_PATIENTMGMT_EDITCRMINFO="patientMgmt.editCrmInfo";

	public static final String PERMISSIONS_PATIENTMGMT_EDIT_FREE_FIELD="patientMgmt.editFreeField";

	public static final String PERMISSIONS_PATIENTMGMT_EDITSOURCETYPE="patientMgmt.editSourceType";

	public static final String PERMISSIONS_PATIENTMGMT_EDITDUTYDOCTOR="patientMgmt.editDutyDoctor";

	public static final String PERMISSIONS_PATIENTMGMT_EDITONLINECONSULTANT="patientMgmt.editOnlineConsultant";

	public static final String PERMISSIONS_PATIENTMGMT_EDITATTENDANT="patientMgmt.editAttendant";

	public static final String PERMISSIONS_PATIENTMGMT_EDITADVISOR="patientMgmt.editAdvisor";

	public static final String PERMISSIONS_PATIENTMGMT_EDITREVISIT="patientMgmt.editRevisit";

	public static final String PERMISSIONS_PATIENTMGMT_EDITEXECUTEDREVISIT="patientMgmt.editExecutedRevisit";

	public static final String PERMISSIONS_PATIENTMGMT_EDITDEVELOPER="patientMgmt.editDeveloper";

	public static final String PERMISSIONS_PATIENTMGMT_EDITCONSULTANT="patientMgmt.editConsultant";

	/**
	 * Patient follow-up history and create keys.
	 */
	public static final String PERMISSIONS_PATIENTFOLLOWUP_HISTORY="patientFollowup.history";

	public static final String PERMISSIONS_PATIENTFOLLOWUP_CREATE="patientFollowup.create";
	
	/**
	 * Medical record list key; the create key below is separate from the older writeMedicalRecords
	 * key.
	 */
	public static final String PERMISSIONS_PATIENTMEDICALRECORD_LIST="patientMedicalRecord.list";
	
	//写病历
	public static final String PERMISSIONS_PATIENTMEDICALRECORD_CREATE="patientMedicalRecord.create";
	
	/**
	 * Imaging list and upload keys.
	 */
	public static final String PERMISSIONS_PATIENTIMAGING_LIST="patientImaging.list";
	
	public static final String PERMISSIONS_PATIENTIMAGING_UPLOAD="patientImaging.upload";

	/**
	 * Schedule center keys for creating, editing, cancelling, the calendar and WeChat
	 * applications.
	 */
	public static final String PERMISSIONS_SCHEDULECENTER_CREATEAPPT="scheduleCenter.createAppt";

	public static final String PERMISSIONS_SCHEDULECENTER_EDITALLAPPT="scheduleCenter.editAllAppt";
	
	public static final String PERMISSIONS_SCHEDULECENTER_CANCELAPPT="scheduleCenter.cancelAppt";

	public static final String PERMISSIONS_SCHEDULECENTER_CALENDAR="scheduleCenter.calendar";

	public static final String PERMISSIONS_SCHEDULECENTER_WEIXINAPPLYLIST="scheduleCenter.weixinApplyList";

	public static final String PERMISSIONS_PATIENTCONTACT_SMS="patientContact.sms";

	/**
	 * These two keys start with an upper-case letter; because matching is exact, they must be
	 * passed in this form.
	 */
	public static final String PERMISSIONS_RETURNVISITFOLDER="ReturnVisitFolder";

	public static final String PERMISSIONS_RETURNVISITFOLDER_LIST="ReturnVisitFolder.list";

	/**
	 * Further charge keys for history, overdue payments, archiving, order changes, deductions,
	 * payee and pricing.
	 */
	public static final String PERMISSIONS_PATIENTCHARGE_HISTORY="patientCharge.history";

	public static final String PERMISSIONS_PATIENTCHARGE_CREATEPAYOVERDUE="patientCharge.createPayOverdue";

	public static final String PERMISSIONS_PATIENTCHARGE_UPDATEOVERDUE="patientCharge.updateOverdue";

	public static final String PERMISSIONS_PATIENTCHARGE_ARCHIVECHARGE="patientCharge.archiveCharge";

	public static final String PERMISSIONS_PATIENTCHARGE_APPENDCHARGEORDER="patientCharge.appendChargeOrder";

	public static final String PERMISSIONS_PATIENTCHARGE_UPDATEBILLEDORDER="patientCharge.updateBilledOrder";

	public static final String PERMISSIONS_PATIENTCHARGE_EXECUTINGDEDUCTION="patientCharge.executingDeduction";

	public static final String PERMISSIONS_PATIENTCHARGE_DELETE="patientCharge.delete";
	
	public static final String PERMISSIONS_PATIENTCHARGE_INITPAYEE="patientCharge.initPayee";

	public static final String PERMISSIONS_PATIENTCHARGE_CHANGEONLINECONSULTANT="patientCharge.changeOnlineConsultant";

	public static final String PERMISSIONS_PATIENTCHARGE_UPDATEFINALPRICE="patientCharge.updateFinalPrice";

	public static final String PERMISSIONS_PATIENTCHARGE_UPDATEDISCOUNT="patientCharge.updateDiscount";

	/**
	 * Procurement and membership keys for pay orders, advance payments and membership cards.
	 */
	public static final String PERMISSIONS_PROCUREMENT_PROCUREMENTVIEWPAYORDER="procurement.procurementViewPayOrder";

	public static final String PERMISSIONS_PATIENTMEMBERSHIP_ADVANCEPAYMENT="patientMembership.advancePayment";

	public static final String PERMISSIONS_PATIENTMEMBERSHIP_MEMBERSHIPCARD="patientMembership.membershipCard";

	/**
	 * Keys for altering other users' medical records and deleting records.
	 */
	public static final String PERMISSIONS_PATIENTMEDICALRECORD_ALTEROTHER="patientMedicalRecord.alterOther";

	public static final String PERMISSIONS_PATIENTMEDICALRECORD_DELETE="patientMedicalRecord.delete";

	/**
	 * Supply chain, inventory and workflow keys.
	 */
	public static final String PERMISSIONS_SUPPLYCHAINREPORT_OVERVIEW="supplychainReport.overview";

	public static final String PERMISSIONS_INVENTORYBROWSE_STOCKSTATUS="inventoryBrowse.stockStatus";

	public static final String PERMISSIONS_WORKFLOWMANAGEMENT_APPROVAL="workflowManagement.approval";

	public static final String PERMISSIONS_INVENTORYBROWSEFOLDER="inventoryBrowseFolder";

	public static final String PERMISSIONS_INVENTORYOPERATION_STOCKINBROWSER="inventoryOperation.stockInBrowser";

	public static final String PERMISSIONS_INVENTORYOPERATION_STOCKOUTBROWSER="inventoryOperation.stockOutBrowser";
	
	/**
	 * Medical record key kept with the other patientMedicalRecord keys; like the rest it is only a
	 * string for isHasPermission.
	 */
	public static final String PERMISSIONS_PATIENTMEDICALRECORD_NOTWRITING="patientMedicalRecord.notwriting";
}
