/*
 * View callback through which a presenter hands over the list of appointment actions available
 * next.
 */
package cn.zenrorel.agenda.mvp.view;

import cn.zenrorel.service.bean.appt.AppointmentAction;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface AppointmentOperDialogView extends View {
    public void responseNextActions(List<AppointmentAction> actionList);
}
