/*
 * Staff member data with office links and a related provider, plus local-only fields for grouping
 * lists. Sorting uses only isDuty, so header entries and staff rows share one list and order as
 * attended header, attended staff, absent header, staff on rest.
 */
package cn.zenrorel.service.bean;

import java.util.List;

/**
 * 医生/员工（provider）；labeType、isDuty、groupName为本地列表分组用
 */
public class Doctor extends BaseBean implements Comparable<Doctor> {

    private long id;
    private String name;
    private String mobile;
    private String job;
    private String department;
    /**
     * A boxed Long, so unlike providerId it can be null when no office is given.
     */
    private Long officeId;
    private long providerId;
    private boolean isDoctor;//是否出诊医生
    private List<String> roleNames;
    private List<Office> workingOffices;
    private List<Office> treeWorkingOffices;
    private Doctor relatedProvider;//关联的医生（如助理对应的医生）
    private SassUser user;
    private int labeType;
    /**
     * Defaults to 2, so an entry whose duty is never set sorts with the attended staff; it has a
     * setter but no getter.
     */
    private int isDuty = 2;//1出勤标题 2出勤 3未出勤标题 4休息，按此排序
    public String groupName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getJob() {
        return job;
    }

    public String getDepartment() {
        return department;
    }

    public Long getOfficeId() {
        return officeId;
    }

    public long getProviderId() {
        return providerId;
    }

    public boolean isDoctor() {
        return isDoctor;
    }

    public List<String> getRoleNames() {
        return roleNames;
    }

    public List<Office> getWorkingOffices() {
        return workingOffices;
    }

    public List<Office> getTreeWorkingOffices() {
        return treeWorkingOffices;
    }

    public Doctor getRelatedProvider() {
        return relatedProvider;
    }

    public SassUser getUser() {
        return user;
    }

    public int getLabeType() {
        return labeType;
    }

    public void setLabeType(int labeType) {
        this.labeType = labeType;
    }

    public void setIsDuty(int isDuty) {
        this.isDuty = isDuty;
    }


    public Doctor() {
    }

    /**
     * Builds a bare entry with only id and name, every other field left at its default.
     */
    public Doctor(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * 按isDuty排列：出勤标题、出勤医生、未出勤标题、休息的医生。
     */
    @Override
    public int compareTo(Doctor another) {
        // Integer.compare cannot overflow the way a subtraction could; equal isDuty values give 0,
        // so a stable sort keeps the incoming order inside each group, e.g. two attended doctors
        // (2 and 2) stay as they came.
        return Integer.compare(isDuty, another.isDuty);
    }
}
