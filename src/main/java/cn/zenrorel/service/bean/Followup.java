/*
 * Models one follow-up visit record with patient, doctor, provider and exam fields. Helper methods
 * turn its status text into a drawable and a color. compareTo orders records by visitDateTime,
 * parsed through RestHelper.getDate, with the latest first, so sorting a list puts the newest
 * visit at the top. visitTimeExceed is a separate flag kept beside the data and changes only
 * through its setter.
 */
package cn.zenrorel.service.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.R;
import cn.zenrorel.service.rest.RestHelper;

import java.io.Serializable;
import java.util.Date;

public class Followup extends BaseBean implements Comparable<Followup>, Serializable {

    private long officeId;
    private long id;
    private long appointId;
    private long pid;
    private String patientName;
    private String status;
    private String doctorName;
    private long doctorId;
    private long otherProviderId;
    private String otherProviderName;
    /**
     * The visit and exam times are kept as strings; only compareTo parses one, and that one is
     * visitDateTime.
     */
    private String visitDateTime;
    private String visitContent;
    private String visitResult;
    private String examDateTime;
    private String examDoctorName;


    public long getOtherProviderId() {
        return otherProviderId;
    }

    public void setOtherProviderId(long otherProviderId) {
        this.otherProviderId = otherProviderId;
    }

    public String getOtherProviderName() {
        return otherProviderName;
    }

    public void setOtherProviderName(String otherProviderName) {
        this.otherProviderName = otherProviderName;
    }



    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAppointId() {
        return appointId;
    }

    public void setAppointId(long appointId) {
        this.appointId = appointId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public String getVisitDateTime() {
        return visitDateTime;
    }

    public void setVisitDateTime(String visitDateTime) {
        this.visitDateTime = visitDateTime;
    }

    public String getVisitContent() {
        return visitContent;
    }

    public void setVisitContent(String visitContent) {
        this.visitContent = visitContent;
    }

    public String getVisitResult() {
        return visitResult;
    }

    public void setVisitResult(String visitResult) {
        this.visitResult = visitResult;
    }


    public String getExamDateTime() {
        return examDateTime;
    }

    public void setExamDateTime(String examDateTime) {
        this.examDateTime = examDateTime;
    }

    public String getExamDoctorName() {
        return examDoctorName;
    }

    public void setExamDoctorName(String examDoctorName) {
        this.examDoctorName = examDoctorName;
    }

    public long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(long officeId) {
        this.officeId = officeId;
    }


    //如果visitDateTime超过当天这为true
    private boolean visitTimeExceed;

    /**
     * Compares the other record's date to this one's, which reverses natural order. If this visit
     * is on 1 March and the other on 5 March, the result is positive and this record sorts after
     * the other. When RestHelper.getDate returns null, the current time stands in, so that record
     * sorts as if it were due now. Two such records get separate new Date() values and may not
     * compare as equal.
     */
    @Override
    public int compareTo(Followup followup) {
        Date date = RestHelper.getDate(this.getVisitDateTime());
        if (date == null) date = new Date();

        Date compairedDate = RestHelper.getDate(followup.getVisitDateTime());
        if (compairedDate == null) compairedDate = new Date();
        return compairedDate.compareTo(date);
    }


    /**
     * Starts from bg_appt and overrides it for three statuses. TextUtils.equals accepts a null
     * status, which falls through to bg_appt, as do "随访完成" and any unlisted text.
     */
    public int getFollowupStatusRes() {
        int drawable = R.drawable.bg_appt;
        if (TextUtils.equals("待计划", getStatus())) drawable = R.drawable.bg_checkedout;
        else if (TextUtils.equals("随访完成", getStatus())) drawable = R.drawable.bg_appt;
        else if (TextUtils.equals("未成功", getStatus())) drawable = R.drawable.bg_failed;
        else if (TextUtils.equals("已取消", getStatus())) drawable = R.drawable.bg_green;
        return drawable;
    }

    /**
     * Only entries 1 to 3 of the array are compared. "随访完成" and "未成功" share color_00a6c9, while
     * "已取消", "全部" and any other text get color_8c8c8c. getStatus() must be non-null here, because
     * equals is called on it directly.
     */
    public int getStatusColor(Context context) {
        String[] strings = new String[]{"全部", "待计划", "随访完成", "未成功", "已取消"};
        if (getStatus().equals(strings[1]))
            return context.getResources().getColor(R.color.color_ffc021);
        else if (getStatus().equals(strings[2]))
            return context.getResources().getColor(R.color.color_00a6c9);
        else if (getStatus().equals(strings[3]))
            return context.getResources().getColor(R.color.color_00a6c9);
        else
            return context.getResources().getColor(R.color.color_8c8c8c);
    }

    public boolean isVisitTimeExceed() {
        return visitTimeExceed;
    }

    public void setVisitTimeExceed(boolean visitTimeExceed) {
        this.visitTimeExceed = visitTimeExceed;
    }
}
