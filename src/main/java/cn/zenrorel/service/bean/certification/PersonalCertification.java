/*
 * A personal certification request and its review result, with the state code mapped to a display
 * label. Name, job, title, organizations and departments have setters; state and rejectReason are
 * read-only; company, position, school and specialty are public fields.
 */
package cn.zenrorel.service.bean.certification;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人认证；state为none、pending、passed、rejected
 */
public class PersonalCertification extends BaseBean {

    private String name;
    private String job;
    private String title;
    private List<String> organizations;
    private List<String> departments;
    /**
     * Starts empty, and getPhotos returns this same list, so photos are added in place.
     */
    private List<String> photos = new ArrayList<>();
    private String state;
    private String rejectReason;
    public String company;
    public String position;
    public String school;
    public String specialty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(List<String> organizations) {
        this.organizations = organizations;
    }

    public List<String> getDepartments() {
        return departments;
    }

    public void setDepartments(List<String> departments) {
        this.departments = departments;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public String getState() {
        return state;
    }

    public String getRejectReason() {
        return rejectReason;
    }


    /**
     * The literal is compared first, so a null state falls through to 未认证 without a
     * NullPointerException. Any other unmatched value maps there too, for example "none" or "foo".
     */
    public String getStateString() {
        if ("pending".equals(state)) {
            return "审核中";
        } else if ("passed".equals(state)) {
            return "已认证";
        } else if ("rejected".equals(state)) {
            return "认证失败";
        }
        return "未认证";
    }
}
