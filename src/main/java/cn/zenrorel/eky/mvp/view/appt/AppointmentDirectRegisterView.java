/*
 * Callbacks for direct registration. They deliver the check-in configuration, the appointment
 * after check-in, the default check-in type as a string, and the patient's appointments.
 */
package cn.zenrorel.eky.mvp.view.appt;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.appt.AppointmentRegisterConfig;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface AppointmentDirectRegisterView extends View {
    void responseCheckInConfig(AppointmentRegisterConfig data);

    void responseCheckIn(Appointment data);

    void responseDefaultCheckInType(String data);

    /**
     * Receives a plain list, not a paged wrapper.
     */
    void responsePatientAppts(List<Appointment> data);
}
