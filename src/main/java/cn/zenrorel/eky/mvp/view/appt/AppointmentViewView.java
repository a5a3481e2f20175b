/*
 * View callback that receives the Appointment returned after a status modification.
 */
package cn.zenrorel.eky.mvp.view.appt;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.mvp.View;

public interface AppointmentViewView extends View {

    void responseModifyStatus(Appointment data);
}
