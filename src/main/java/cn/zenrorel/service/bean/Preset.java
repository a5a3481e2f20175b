/*
 * Holds one office's preset data: the office id, attendance, EMR and work-time settings, lookup
 * lists such as transactions, operators, medicines, diseases and source types, and many permission
 * and feature flags. Every member is a plain field, read and written through accessors or
 * directly. Nothing validates or derives a value, so whatever a caller sets is what later readers
 * see. Setters keep the passed reference rather than copying it, so later changes to a list show
 * through its getter. The nested callback lets a loader hand a finished Preset to code that
 * implements only onLoaded.
 */
package cn.zenrorel.service.bean;

import cn.zenrorel.service.bean.system.DashBoardConfig;
import cn.zenrorel.service.bean.system.DashBoardConfigWrap;
import cn.zenrorel.service.bean.system.Deparment;
import cn.zenrorel.service.bean.system.Item;
import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.service.bean.system.SystemConfigDto;
import cn.zenrorel.service.util.PresetDataManage;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Preset extends BaseBean implements Serializable {

	/**
	 * A primitive, so a preset whose office was never set reads 0 rather than null.
	 */
	private long officeId;

	/**
	 * Reached through getAttendanceRule and setAttendanceRule, in the singular, so a search for
	 * the field name will not find its accessors.
	 */
	private CheckRule attendanceRules;

	private EmrSettings emrSettings;

	private WorkTime workTime;

	/**
	 * Like every list and object field here it starts null, so readers must handle a missing value
	 * until the matching setter runs.
	 */
	private List<Transaction> transactions;

	private List<Operator> operatories;

	/**
	 * medicines, diseases and sourceTypes share the SystemSettingItem element type but are
	 * separate lists with their own accessors; setting one leaves the others unchanged.
	 */
	private List<SystemSettingItem> medicines;

	private List<SystemSettingItem> diseases;

	private List<SystemSettingItem> sourceTypes;

	/**
	 * Maps a string key to a list of strings and is stored apart from patientTypes and
	 * patientRequiredFields; nothing in this class keeps the three in step.
	 */
	private Map<String, List<String>> patientTypesAndRequiredFields;

	private List<String> patientTypes;

	/**
	 * Holds boxed Long values, so entries may be null, unlike the primitive officeId.
	 */
	private List<Long> groupOfficeIds;

	/**
	 * Read through isBoundToScrm2() and written through setBoundToScrm2(), so the setter drops the
	 * is prefix that the field name carries.
	 */
	private boolean isBoundToScrm2 = false;

	private boolean hasPermissionToViewWeixinAppt = false;

	private boolean hasPermissionToManageConsulting = false;

	/**
	 * Has no explicit initializer, unlike its neighbouring flags, but as a boolean field it still
	 * starts false.
	 */
	private boolean hasPermissionToViewTenantReports;

	private boolean hasPermissionToWriteMedicalRecords = false;

	public boolean isHasPermissionToWriteMedicalRecords() {
		return hasPermissionToWriteMedicalRecords;
	}

	public void setHasPermissionToWriteMedicalRecords(boolean hasPermissionToWriteMedicalRecords) {
		this.hasPermissionToWriteMedicalRecords = hasPermissionToWriteMedicalRecords;
	}

	public boolean isHasPermissionToViewTenantReports() {
		return hasPermissionToViewTenantReports;
	}

	public void setHasPermissionToViewTenantReports(boolean hasPermissionToViewTenantReports) {
		this.hasPermissionToViewTenantReports = hasPermissionToViewTenantReports;
	}

	public List<SystemSettingItem> getSourceTypes() {
		return sourceTypes;
	}

	public void setSourceTypes(List<SystemSettingItem> sourceTypes) {
		this.sourceTypes = sourceTypes;
	}

	/**
	 * Holds Item objects, whereas sourceTypes holds SystemSettingItem; the two lists and
	 * topSourceType are set independently.
	 */
	private List<Item> newSourceTypes;

	private List<Item> topSourceType;

	/**
	 * Stored apart from homePageInterfaceConfig, which holds a single DashBoardConfigWrap; setting
	 * one does not change the other.
	 */
	private List<DashBoardConfig> dashboardConfig;

	private DashBoardConfigWrap homePageInterfaceConfig;

	/**
	 * Its setter is setIsNeedCheckPayorder while its getter is isNeedCheckPayorder, so renaming
	 * must keep both names in mind.
	 */
	private boolean isNeedCheckPayorder;

	private boolean isPaymentTypeUpgradeFinished;

	private List<String> phoneNumberTags;

	private List<String> mobileNumberTags;

	private List<String> patientRequiredFields;

	private List<String> checkInTypes;

	private boolean isStrictApptWorkflowEnabled;

	private boolean isEnableConsultantDiagnose;

	private boolean isConsultItemSingleLimitEnabled;

	public boolean isHasPermissionToManageConsulting() {
		return hasPermissionToManageConsulting;
	}

	public void setHasPermissionToManageConsulting(boolean hasPermissionToManageConsulting) {
		this.hasPermissionToManageConsulting = hasPermissionToManageConsulting;
	}

	public List<SystemSettingItem> getMedicines() {
		return medicines;
	}

	public List<String> getPatientRequiredFields() {
		return patientRequiredFields;
	}

	public void setPatientRequiredFields(List<String> patientRequiredFields) {
		this.patientRequiredFields = patientRequiredFields;
	}

	public List<String> getPatientTypes() {
		return patientTypes;
	}

	public void setPatientTypes(List<String> patientTypes) {
		this.patientTypes = patientTypes;
	}

	public List<String> getPhoneNumberTags() {
		return phoneNumberTags;
	}

	public void setPhoneNumberTags(List<String> phoneNumberTags) {
		this.phoneNumberTags = phoneNumberTags;
	}

	public List<String> getMobileNumberTags() {
		return mobileNumberTags;
	}

	public void setMobileNumberTags(List<String> mobileNumberTags) {
		this.mobileNumberTags = mobileNumberTags;
	}

	public void setMedicines(List<SystemSettingItem> medicines) {
		this.medicines = medicines;
	}

	public List<SystemSettingItem> getDiseases() {
		return diseases;
	}

	public void setDiseases(List<SystemSettingItem> diseases) {
		this.diseases = diseases;
	}

	public long getOfficeId() {
		return officeId;
	}

	public void setOfficeId(long officeId) {
		this.officeId = officeId;
	}

	public List<Transaction> getTransactions() {
		return transactions;
	}

	public void setTransactions(List<Transaction> transactions) {
		this.transactions = transactions;
	}

	public List<Operator> getOperatories() {
		return operatories;
	}

	public void setOperatories(List<Operator> operatories) {
		this.operatories = operatories;
	}

	public WorkTime getWorkTime() {
		return workTime;
	}

	public void setWorkTime(WorkTime workTime) {
		this.workTime = workTime;
	}

	public CheckRule getAttendanceRule() {
		return attendanceRules;
	}

	public void setAttendanceRule(CheckRule attendanceRules) {
		this.attendanceRules = attendanceRules;
	}

	public EmrSettings getEmrSettings() {
		return emrSettings;
	}

	public void setEmrSettings(EmrSettings emrSettings) {
		this.emrSettings = emrSettings;
	}

	public boolean isBoundToScrm2() {
		return isBoundToScrm2;
	}

	public void setBoundToScrm2(boolean isBoundToScrm2) {
		this.isBoundToScrm2 = isBoundToScrm2;
	}

	public boolean isHasPermissionToViewWeixinAppt() {
		return hasPermissionToViewWeixinAppt;
	}

	public void setHasPermissionToViewWeixinAppt(boolean hasPermissionToViewWeixinAppt) {
		this.hasPermissionToViewWeixinAppt = hasPermissionToViewWeixinAppt;
	}

	public List<Item> getNewSourceTypes() {
		return newSourceTypes;
	}

	public void setNewSourceTypes(List<Item> newSourceTypes) {
		this.newSourceTypes = newSourceTypes;
	}

	public List<Item> getTopSourceType() {
		return topSourceType;
	}

	public void setTopSourceType(List<Item> topSourceType) {
		this.topSourceType = topSourceType;
	}

	public List<DashBoardConfig> getDashboardConfig() {
		return dashboardConfig;
	}

	public void setDashboardConfig(List<DashBoardConfig> dashboardConfig) {
		this.dashboardConfig = dashboardConfig;
	}

	public DashBoardConfigWrap getHomePageInterfaceConfig() {
		return homePageInterfaceConfig;
	}

	public void setHomePageInterfaceConfig(DashBoardConfigWrap homePageInterfaceConfig) {
		this.homePageInterfaceConfig = homePageInterfaceConfig;
	}

	public boolean isNeedCheckPayorder() {
		return isNeedCheckPayorder;
	}

	public void setIsNeedCheckPayorder(boolean isNeedCheckPayorder) {
		this.isNeedCheckPayorder = isNeedCheckPayorder;
	}

	public Map<String, List<String>> getPatientTypesAndRequiredFields() {
		return patientTypesAndRequiredFields;
	}

	public void setPatientTypesAndRequiredFields(Map<String, List<String>> patientTypesAndRequiredFields) {
		this.patientTypesAndRequiredFields = patientTypesAndRequiredFields;
	}

	public List<Long> getGroupOfficeIds() {
		return groupOfficeIds;
	}

	public void setGroupOfficeIds(List<Long> groupOfficeIds) {
		this.groupOfficeIds = groupOfficeIds;
	}

	/**
	 * These three fields are public and have no accessors, so callers read and write them
	 * directly; isRegularChain starts false.
	 */
	public List<Deparment> departments;
	public List<String> apptRequiredFields;
	public boolean isRegularChain = false;

	private SystemConfigDto systemConfig;

	public SystemConfigDto getSystemConfig() {
		return systemConfig;
	}

	public void setSystemConfig(SystemConfigDto systemConfig) {
		this.systemConfig = systemConfig;
	}

	public boolean isPaymentTypeUpgradeFinished() {
		return isPaymentTypeUpgradeFinished;
	}

	public void setPaymentTypeUpgradeFinished(boolean isPaymentTypeUpgradeFinished) {
		this.isPaymentTypeUpgradeFinished = isPaymentTypeUpgradeFinished;
	}

	public List<String> getCheckInTypes() {
		return checkInTypes;
	}

	public void setCheckInTypes(List<String> checkInTypes) {
		this.checkInTypes = checkInTypes;
	}

	public boolean isStrictApptWorkflowEnabled() {
		return isStrictApptWorkflowEnabled;
	}

	public void setStrictApptWorkflowEnabled(boolean isStrictApptWorkflowEnabled) {
		this.isStrictApptWorkflowEnabled = isStrictApptWorkflowEnabled;
	}

	public boolean isEnableConsultantDiagnose() {
		return isEnableConsultantDiagnose;
	}

	public void setEnableConsultantDiagnose(boolean isEnableConsultantDiagnose) {
		this.isEnableConsultantDiagnose = isEnableConsultantDiagnose;
	}

	/**
	 * This flag and the ones after it are declared next to their accessors rather than with the
	 * fields above, and each starts false until its setter runs.
	 */
	private boolean isCheckInTypeEditable;

	public boolean isCheckInTypeEditable() {
		return isCheckInTypeEditable;
	}

	public void setCheckInTypeEditable(boolean isCheckInTypeEditable) {
		this.isCheckInTypeEditable = isCheckInTypeEditable;
	}

	private boolean isDeductionChargeEnabled;

	public boolean isDeductionChargeEnabled() {
		return isDeductionChargeEnabled;
	}

	public void setDeductionChargeEnabled(boolean isDeductionChargeEnabled) {
		this.isDeductionChargeEnabled = isDeductionChargeEnabled;
	}

	public boolean isConsultItemSingleLimitEnabled() {
		return isConsultItemSingleLimitEnabled;
	}

	public void setConsultItemSingleLimitEnabled(boolean isConsultItemSingleLimitEnabled) {
		this.isConsultItemSingleLimitEnabled = isConsultItemSingleLimitEnabled;
	}

	private boolean isEsignEnabled;

	public boolean isEsignEnabled() {
		return isEsignEnabled;
	}

	public void setEsignEnabled(boolean isEsignEnabled) {
		this.isEsignEnabled = isEsignEnabled;
	}


	private boolean isInventoryInBatchEnabled;

	public boolean isInventoryInBatchEnabled() {
		return isInventoryInBatchEnabled;
	}

	public void setInventoryInBatchEnabled(boolean isInventoryInBatchEnabled) {
		this.isInventoryInBatchEnabled = isInventoryInBatchEnabled;
	}

	private boolean isProductUnicodeManagementEnabled;

	public boolean isProductUnicodeManagementEnabled() {
		return isProductUnicodeManagementEnabled;
	}

	public void setProductUnicodeManagementEnabled(boolean isProductUnicodeManagementEnabled) {
		this.isProductUnicodeManagementEnabled = isProductUnicodeManagementEnabled;
	}

	private boolean isNewDentalLabEnabled;

	public boolean isNewDentalLabEnabled() {
		return isNewDentalLabEnabled;
	}

	public void setNewDentalLabEnabled(boolean isNewDentalLabEnabled) {
		this.isNewDentalLabEnabled = isNewDentalLabEnabled;
	}

	/**
	 * 预设数据加载完成的回调，可直接交给PresetDataManage.getPreset
	 */
	public interface OnPresetLoadFinish extends PresetDataManage.PresetInfo {

		/**
		 * The one method an implementation of this interface itself declares; it receives the same
		 * preset that result is given.
		 */
		void onLoaded(Preset preset);

		@Override
		default void result(Preset preset) {
			// Forwards the PresetInfo result straight to onLoaded, so writing onLoaded alone is
			// enough for the object to serve wherever a PresetInfo is expected.
			onLoaded(preset);
		}
	}
}
