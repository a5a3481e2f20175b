/*
 * Data for registering a patient directly: patient, office, staff and room ids, start and end
 * times, source channels, referee, and check-in and resource-check options.
 */
package cn.zenrorel.service.bean.appt;

import cn.zenrorel.service.bean.BaseBean;

public class AppointmentDirectRegister extends BaseBean {

    public long patientId;
    public long officeId;
    public long doctorId;
    public String doctorName;
    public long assistantId;
    public String assistantName;
    public long operatoryId;
    public String startTime;
    public String endTime;
    public boolean isFirstVisit;
    public String department;
    public long consultantId;
    public String consultantName;
    /**
     * The source levels start as empty strings rather than null, so an unset level reads as empty
     * text.
     */
    public String sourceLevel1 = "";
    public String sourceLevel2 = "";
    public String sourceLevel3 = "";
    public String refereeMobileOrCode;
    public String notes;
    public long appointmentId;
    public String officeName;
    public boolean isCheckAppointmentResource;
    public String checkInType;
    public boolean isCheckedIn;
    /**
     * 患者推荐人ID
     */
    public String sourceRefereeId;
}
