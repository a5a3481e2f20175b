package cn.zenrorel.report.bean;

/**
 * One point of a staff member's performance series: the figures of ReportStaffDetailItemBaseDto
 * for the period from date to endDate (both "yyyy-MM-dd HH:mm:ss").
 */
public class ReportStaffDetailItemDto extends ReportStaffDetailItemBaseDto {
    private String date;
    private String endDate;

    public String getDate() {
        return date;
    }

    public String getEndDate() {
        return endDate;
    }
}
