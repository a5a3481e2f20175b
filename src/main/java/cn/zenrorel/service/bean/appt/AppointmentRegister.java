/*
 * Data for registering an existing appointment: appointment, staff and room ids, consult item,
 * notes, source channels, referee, and check-in options.
 */
package cn.zenrorel.service.bean.appt;

import cn.zenrorel.service.bean.BaseBean;

public class AppointmentRegister extends BaseBean {

    public long appointmentId;
    public long doctorId;
    public String doctorName;
    public long assistantId;
    public String assistantName;
    public long operatoryId;
    public String consultItem; // 就诊项目
    public String ntes; // 预约备注
    public long consultantId; // 咨询师ID
    public String consultantName; // 咨询师名称
    /**
     * The source levels default to empty strings, so they are never null unless null is assigned.
     */
    public String sourceLevel1 = ""; // 到诊渠道一级
    public String sourceLevel2 = ""; // 到诊渠道二级
    public String sourceLevel3 = ""; // 到诊渠道三级
    public String refereeMobileOrCode; // 推荐人手机号或病历号
    public String sourceRefereeId; // 患者推荐人ID
    public boolean isCheckAppointmentResource; // 是否比对资源
    public String checkInType; // 登记收费项类型
    /**
     * officeId has no default, so it stays zero until set.
     */
    public long officeId;
}
