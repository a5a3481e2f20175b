/*
 * Carries one staff member's performance report: the provider id and job, one summary of totals
 * and a list of detail rows. All of these are private and reached through plain getters and
 * setters.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class PerformanceData extends BaseBean {
    private long providerId;
    private String job;
    /**
     * Both summary and items stay null until set, and the getters hand back the stored references.
     */
    private ReportStaffDetailItemBaseDto summary;
    private List<ReportStaffDetailItemDto> items;

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public List<ReportStaffDetailItemDto> getItems() {
        return items;
    }

    public void setItems(List<ReportStaffDetailItemDto> items) {
        this.items = items;
    }

    public ReportStaffDetailItemBaseDto getSummary() {
        return summary;
    }

    public void setSummary(ReportStaffDetailItemBaseDto summary) {
        this.summary = summary;
    }
}
