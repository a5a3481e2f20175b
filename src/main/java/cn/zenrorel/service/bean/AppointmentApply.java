/*
 * Read-only record of an appointment request sent from WeChat: who asked (patient id and name,
 * mobile, openId, nickname, sex, age), the wanted start time, doctor, source, office, notes and
 * two status values. It has getters only, so every field keeps what was filled in from outside,
 * with numbers at 0 and text null when absent.
 */
package cn.zenrorel.service.bean;

/**
 * 微信端提交的预约申请，由Cache.updateApptApply转成预约提醒展示
 */
public class AppointmentApply extends BaseBean {

    private long id;
    private String processStatus;//审核状态，如"待审核"
    /**
     * Times here are plain strings; nothing in this class parses or checks their format.
     */
    private String startTime;
    private long patientId;
    private String patientName;
    private String mobile;
    private String openId;
    private String nickName;
    private int sex;
    private int age;
    private String notes;
    private long doctorId;
    private String doctorName;
    private String sourceType;
    private String sourceName;
    private long officeId;
    private String recordCreatedTime;
    /**
     * orderStatus is an int kept apart from the text processStatus; nothing here ties the two
     * together.
     */
    private int orderStatus;

    public long getId() {
        return id;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getNotes() {
        return notes;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public long getOfficeId() {
        return officeId;
    }

    public String getRecordCreatedTime() {
        return recordCreatedTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
}
