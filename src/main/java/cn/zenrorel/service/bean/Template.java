/*
 * Read-only description of one certification identity: the job name and the lists of departments
 * and titles it allows.
 */
package cn.zenrorel.service.bean;

import java.util.List;

/**
 * 认证身份模板：某身份可选的科室、职称
 */
public class Template extends BaseBean {

    private String job;
    private List<String> department;
    private List<String> title;

    public String getJob() {
        return job;
    }

    public List<String> getDepartment() {
        return department;
    }

    public List<String> getTitle() {
        return title;
    }
}
