/*
 * Pairs a date string with its appointment count; both have setters, so a stat can also be built
 * or adjusted locally.
 */
package cn.zenrorel.service.bean;

/**
 * 某一天的预约数
 */
public class AppointmentStat extends BaseBean {

    private String date;
    private int count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
