/*
 * Holds the preset lists, permission flags and rule objects for the current office as one
 * serializable bean. No method here computes anything: each accessor returns or replaces the
 * stored field as is. A list returned by a getter is therefore the same object held here, and
 * changes to it show through. Every list and object field starts null and every boolean starts
 * false. A couple of fields are public and have no accessors.
 */
package cn.zenrorel.common.bean;

import cn.zenrorel.service.bean.system.DashBoardConfig;
import cn.zenrorel.common.bean.system.Item;
import cn.zenrorel.service.bean.system.Operator;

import java.io.Serializable;
import java.util.List;
import cn.zenrorel.service.bean.CheckRule;
import cn.zenrorel.service.bean.SystemSettingItem;
import cn.zenrorel.service.bean.Transaction;
import cn.zenrorel.service.bean.WorkTime;

public class Preset extends BaseBean implements Serializable {

    /**
     * Public and without accessors, unlike the neighbouring lists, so callers read and assign this
     * field directly.
     */
    public List<String> apptRequiredFields;
    private List<String> mobileNumberTags;
    private List<String> phoneNumberTags;
    private List<String> patientTypes;


    /**
     * These lists have no initializer, so they stay null until a setter assigns them, and callers
     * have to check for null before iterating.
     */
    private List<Transaction> transactions;
    private List<Operator> operatories;
    /**
     * newSourceTypes and topSourceType use Item as element type, while sourceTypes below uses
     * SystemSettingItem; the two source-type shapes are kept in separate fields.
     */
    private List<Item> newSourceTypes;
    private List<Item> topSourceType;

    private List<String> patientRequiredFields;


    /**
     * 是否绑定到scrm2
     */
    private boolean isBoundToScrm2 = false;

    /**
     * Medicines, diseases and source types share SystemSettingItem as element type.
     */
    private List<SystemSettingItem> medicines;
    private List<SystemSettingItem> diseases;
    private List<SystemSettingItem> sourceTypes;
    /**
     * 当前分店id
     */
    private long officeId;
    /**
     * 权限列表
     */
    private List<String> permissions;
    private WorkTime workTime;
    private List<DashBoardConfig> dashboardConfig;
    /**
     * 考勤规则
     */
    private CheckRule attendanceRules;

    private EmrSettings emrSettings;


    /**
     * These accessors appear before the field's declaration, which Java allows for instance
     * fields.
     */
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
     * 是否有权查看集团报表
     */
    private boolean hasPermissionToViewTenantReports;

    public boolean isHasPermissionToManageConsulting() {
        return hasPermissionToManageConsulting;
    }

    public void setHasPermissionToManageConsulting(boolean hasPermissionToManageConsulting) {
        this.hasPermissionToManageConsulting = hasPermissionToManageConsulting;
    }

    /**
     * Both flags start false, so a Preset where they were never set reports false for both.
     */
    private boolean hasPermissionToManageConsulting;
    private boolean hasPermissionToWriteMedicalRecords;

    public boolean isHasPermissionToWriteMedicalRecords() {
        return hasPermissionToWriteMedicalRecords;
    }

    public void setHasPermissionToWriteMedicalRecords(boolean hasPermissionToWriteMedicalRecords) {
        this.hasPermissionToWriteMedicalRecords = hasPermissionToWriteMedicalRecords;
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

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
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

    /**
     * The accessors are singular while the field is attendanceRules; both read and write that one
     * field.
     */
    public CheckRule getAttendanceRule() {
        return attendanceRules;
    }

    public void setAttendanceRule(CheckRule attendanceRule) {
        this.attendanceRules = attendanceRule;
    }

    public EmrSettings getEmrSettings() {
        return emrSettings;
    }

    public void setEmrSettings(EmrSettings emrSettings) {
        this.emrSettings = emrSettings;
    }

    /**
     * The accessors drop the "is" of the field isBoundToScrm2. The setter can assign without this
     * because its parameter is named boundToScrm2.
     */
    public boolean isBoundToScrm2() {
        return isBoundToScrm2;
    }

    public void setBoundToScrm2(boolean boundToScrm2) {
        isBoundToScrm2 = boundToScrm2;
    }

    /**
     * Public with no accessors, read and written directly; it starts false.
     */
    public boolean isRegularChain = false;

    /**
     * 是否有预约、查看预约微信预约接口的权限
     */
    private boolean hasPermissionToViewWeixinAppt = false;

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
}
