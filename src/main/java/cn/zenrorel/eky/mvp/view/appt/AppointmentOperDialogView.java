/*
 * View callback that receives the list of AppointmentAction items available next for an
 * appointment.
 */
package cn.zenrorel.eky.mvp.view.appt;

import cn.zenrorel.service.bean.appt.AppointmentAction;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface AppointmentOperDialogView extends View {
    void responseNextActions(List<AppointmentAction> actions);
}
