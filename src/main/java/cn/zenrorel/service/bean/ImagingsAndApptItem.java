/*
 * Images grouped under one appointment: the appointment id, its time as text and the image list,
 * all read-only.
 */
package cn.zenrorel.service.bean;

import java.util.List;

/**
 * 按预约分组的影像
 */
public class ImagingsAndApptItem extends BaseBean {

    private long appointmentId;
    private String appointmentTime;
    private List<Imaging> items;

    public long getAppointmentId() {
        return appointmentId;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public List<Imaging> getItems() {
        return items;
    }
}
