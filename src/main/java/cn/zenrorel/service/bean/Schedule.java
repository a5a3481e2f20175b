/*
 * One doctor's working day: the doctor id, the date as an unparsed String, and the list of
 * WorkTime ranges.
 */
package cn.zenrorel.service.bean;

import java.util.List;

/**
 * 医生某一天的排班
 */
public class Schedule extends BaseBean {

    private long doctorId;
    private String date;
    /**
     * Stored in the order given; WorkTime is Comparable by start time, but nothing here sorts the
     * list.
     */
    private List<WorkTime> workingTimeRanges;

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<WorkTime> getWorkingTimeRanges() {
        return workingTimeRanges;
    }

    public void setWorkingTimeRanges(List<WorkTime> workingTimeRanges) {
        this.workingTimeRanges = workingTimeRanges;
    }
}
