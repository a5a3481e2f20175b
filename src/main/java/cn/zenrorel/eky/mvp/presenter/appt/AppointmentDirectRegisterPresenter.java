/*
 * Presenter for direct check-in that posts the check-in, loads the office's check-in config, lists
 * a patient's appointments and resolves the default visit type. Each request goes through the base
 * presenter's observable wrapper and reports to its own view callback. Null is sent when the
 * envelope is null, and for the last two requests also when its payload is null.
 */
package cn.zenrorel.eky.mvp.presenter.appt;

import cn.zenrorel.eky.mvp.model.appt.AppointmentService;
import cn.zenrorel.eky.mvp.view.appt.AppointmentDirectRegisterView;
import cn.zenrorel.service.bean.appt.AppointmentDirectRegister;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class AppointmentDirectRegisterPresenter extends XPresenter<AppointmentDirectRegisterView> {

    AppointmentService mAppointmentService;

    public AppointmentDirectRegisterPresenter(AppointmentDirectRegisterView view) {
        super(view);
        mAppointmentService = ServiceFactory.getService(_context, AppointmentService.class);
    }

    /**
     * Posts the prepared register bean unchanged; the view gets the response payload, or null when
     * the envelope is null.
     */
    public void register(AppointmentDirectRegister register) {
        observable(mAppointmentService.postDirectCheckIn(register))
                .subscribe(data -> {
                    if (data != null) {
                        _view.responseCheckIn(data.getData());
                    } else {
                        _view.responseCheckIn(null);
                    }
                });
    }

    public void getConfig(long officeId) {
        observable(mAppointmentService.getCheckInConfig(officeId))
                .subscribe(data -> {
                    if (data != null) {
                        _view.responseCheckInConfig(data.getData());
                    } else {
                        _view.responseCheckInConfig(null);
                    }
                });
    }


    /**
     * The payload is null-checked as well because only its items list is forwarded; the second
     * argument is passed to getAppts as the organization.
     */
    public void getPatientAppt(long patientId, long organization) {
        observable(mAppointmentService.getAppts(patientId, organization))
                .subscribe(data -> {
                    if (data != null && data.getData() != null) {
                        _view.responsePatientAppts(data.getData().items);
                    } else {
                        _view.responsePatientAppts(null);
                    }
                });
    }

    //获取用户的类型
    public void getDefaultCheckInType(long officeId){
        observable(mAppointmentService.getDefaultType(officeId))
                .subscribe(data -> {
                    if (data != null && data.getData() != null) {
                       // The payload is cast to boolean, so it must arrive as a Boolean: true
                       // becomes 初诊 (first visit) and false becomes 复诊 (return visit).
                       boolean type = (boolean) data.getData();
                        if (type){
                            _view.responseDefaultCheckInType("初诊");
                        }else {
                            _view.responseDefaultCheckInType("复诊");
                        }
                    } else {
                        // Reached when either the envelope or its payload is null, so the view
                        // must accept a null label.
                        _view.responseDefaultCheckInType(null);
                    }
                });
    }

}
