package cn.zenrorel.service.bean.appt;

public class AppointmentFilter {

    /**
     * These values match the codes in the type field's comment.
     */
    public final static int TYPE_DOCTOR = 1;
    public final static int TYPE_ROOM = 2;
    public final static int TYPE_STATUS = 3;

    public long id;
    public boolean isSelect;
    public String label;
    /**
     * 类型：1 医生，2 诊室，3 预约状态
     */
    public int type;

}
