/*
 * View callback that receives a customer's appointments as a plain list.
 */
package cn.zenrorel.eky.mvp.view.appt;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface CustomerApptNotesView extends View {

    void responseListAppointments(List<Appointment> appointments);
}
