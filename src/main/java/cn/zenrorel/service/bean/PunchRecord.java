/*
 * One clock record as read-only data: attendance type, recording time as an unparsed String,
 * address, and a validity flag, with no setters.
 */
package cn.zenrorel.service.bean;

/**
 * 一条打卡记录
 */
public class PunchRecord extends BaseBean {

    private int attendanceType;//1上班 2下班
    private String recordTime;
    private String address;
    private boolean valid;

    public int getAttendanceType() {
        return attendanceType;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getAddress() {
        return address;
    }

    public boolean isValid() {
        return valid;
    }
}
