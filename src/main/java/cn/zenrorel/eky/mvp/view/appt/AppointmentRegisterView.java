/*
 * Registration callbacks. One delivers the check-in configuration, the other the Appointment after
 * check-in.
 */
package cn.zenrorel.eky.mvp.view.appt;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.appt.AppointmentRegisterConfig;
import cn.zenrorel.service.mvp.View;

public interface AppointmentRegisterView extends View{

    void responseCheckInConfig(AppointmentRegisterConfig data);

    /**
     * Gets the appointment as returned by the check-in request.
     */
    void responseCheckIn(Appointment data);
}
