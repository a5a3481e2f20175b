/*
 * Presenter for the appointment view screen that confirms appointments, applies status actions and
 * resends state flags, reporting every result through the view's responseModifyStatus. Each call
 * is wrapped by the base presenter's observable helper and subscribed with a success callback
 * only. The view gets the payload, or null when the envelope is null.
 */
package cn.zenrorel.eky.mvp.presenter.appt;

import cn.zenrorel.eky.mvp.model.appt.AppointmentService;
import cn.zenrorel.eky.mvp.view.appt.AppointmentViewView;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.HashMap;
import java.util.Map;

public class AppointmentViewPresenter extends XPresenter<AppointmentViewView> {
    /**
     * Built in the constructor by ServiceFactory from the base class context, and used by all
     * three requests.
     */
    AppointmentService mAppointmentService;

    public AppointmentViewPresenter(AppointmentViewView view) {
        super(view);
        mAppointmentService = ServiceFactory.getService(_context, AppointmentService.class);
    }


    /**
     * Confirms by appointment id alone; no office id is sent.
     */
    public void confirmAppt(long id) {

        observable(mAppointmentService.confirm(id))
                .subscribe(data -> {
                    if (data != null) {
                        _view.responseModifyStatus(data.getData());
                    } else {
                        _view.responseModifyStatus(null);
                    }
                });
    }

    /**
     * Builds the same three-key Long map as the detail presenter; for example officeId 7, id 100
     * and action 2 give {appointmentId=100, appointmentAction=2, officeId=7}.
     */
    public void updateStatus(long officeId, long id, long action) {

        Map<String, Long> map = new HashMap<>();
        map.put("appointmentId", id);
        map.put("appointmentAction", action);
        map.put("officeId", officeId);

        observable(mAppointmentService.updateAppointmentAction(map))
                .subscribe(data -> {
                    if (data != null) {
                        _view.responseModifyStatus(data.getData());
                    } else {
                        _view.responseModifyStatus(null);
                    }
                });
    }

    /**
     * Reads the id, officeId and eight flags from the passed appointment when it is called; a null
     * appointment throws NullPointerException before any request is made.
     */
    public void appointmentStateUndo(Appointment appointment) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", appointment.getId());
        map.put("isCancelled", appointment.isCancelled());
        map.put("isConfirmed", appointment.isConfirmed());
        map.put("isCheckedIn", appointment.isCheckedIn());
        map.put("isPending", appointment.isPending());
        map.put("isSeated", appointment.isSeated());
        map.put("isFailed", appointment.isFailed());
        map.put("isCompleted", appointment.isCompleted());
        map.put("isCheckedOut", appointment.isCheckedOut());
        map.put("officeId", appointment.getOfficeId());


        observable(mAppointmentService.appointmentStateUndo(map))
                .subscribe(data -> {
                    if (data != null) {
                        _view.responseModifyStatus(data.getData());
                    } else {
                        _view.responseModifyStatus(null);
                    }
                });
    }
}
