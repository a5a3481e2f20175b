/*
 * Presenter for the appointment detail screen that sends status changes to AppointmentService and
 * passes the returned payload to the view's responseModifyStatus. Both requests go through the
 * base presenter's observable wrapper and subscribe with a success callback only. A null envelope
 * reaches the view as null, so the view must accept null.
 */
package cn.zenrorel.eky.mvp.presenter.appt;

import cn.zenrorel.eky.mvp.model.appt.AppointmentService;
import cn.zenrorel.eky.mvp.view.appt.AppointmentDetailView;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.HashMap;
import java.util.Map;

public class AppointmentDetailPresenter extends XPresenter<AppointmentDetailView> {
    /**
     * Built once in the constructor by ServiceFactory from the base class context, and shared by
     * both requests.
     */
    AppointmentService mAppointmentService;

    public AppointmentDetailPresenter(AppointmentDetailView view) {
        super(view);
        mAppointmentService = ServiceFactory.getService(_context, AppointmentService.class);
    }

    /**
     * All three values are boxed as Longs; for example officeId 5, id 42 and action 3 give
     * {appointmentId=42, appointmentAction=3, officeId=5}.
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
     * Sends the id, officeId and eight state flags exactly as they stand on the passed object when
     * it is called; a null appointment throws NullPointerException before any request is made.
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
