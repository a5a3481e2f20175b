/*
 * One time range, with start and end held as HH:mm strings, plus a status, an owning office, a
 * date and a rule name. Ranges sort by start time.
 */
package cn.zenrorel.service.bean;

/**
 * 一段工作时间（HH:mm），status为"休息"时表示休息；也用作诊所的营业时间
 */
public class WorkTime extends BaseBean implements Comparable<WorkTime> {

    private long officeId;
    private String time;//所在日期
    private String startTime;
    private String endTime;
    private String status;
    private String ruleName;

    public long getOfficeId() {
        return officeId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    /**
     * 按开始时间先后排序；没有开始时间的排在最后。
     */
    @Override
    public int compareTo(WorkTime another) {
        // Nulls go last: a null start returns 1 against a set one, a set start returns -1 against
        // a null one, and two nulls are equal.
        if (startTime == null || another.startTime == null) {
            return startTime == null ? (another.startTime == null ? 0 : 1) : -1;
        }
        // Plain string order matches time order only for zero-padded HH:mm, for example "09:00"
        // before "13:30"; "9:00" would sort after "13:30".
        return startTime.compareTo(another.startTime);
    }
}
