/*
 * Read-only rule data for an office's check-in spot; the class holds the numbers but does no
 * distance check itself.
 */
package cn.zenrorel.service.bean;

/**
 * 诊所的打卡位置规则：在(lng, lat)半径radius米内可打卡
 */
public class CheckRule extends BaseBean {

    private long officeId;
    private double lng;
    private double lat;
    private double radius;

    public long getOfficeId() {
        return officeId;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public double getRadius() {
        return radius;
    }
}
