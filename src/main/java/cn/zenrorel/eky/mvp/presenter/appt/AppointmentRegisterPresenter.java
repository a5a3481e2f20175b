/*
 * Presenter for regular check-in that posts an AppointmentRegister and loads the office's check-in
 * config, mirroring the direct-register presenter but calling postCheckIn instead of
 * postDirectCheckIn.
 */
package cn.zenrorel.eky.mvp.presenter.appt;

import cn.zenrorel.eky.mvp.model.appt.AppointmentService;
import cn.zenrorel.eky.mvp.view.appt.AppointmentRegisterView;
import cn.zenrorel.service.bean.appt.AppointmentRegister;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class AppointmentRegisterPresenter extends XPresenter<AppointmentRegisterView> {

    AppointmentService mAppointmentService;

    public AppointmentRegisterPresenter(AppointmentRegisterView view) {
        super(view);
        mAppointmentService = ServiceFactory.getService(_context, AppointmentService.class);
    }

    public void register(AppointmentRegister register) {
        // The view receives the response payload, or null when the envelope is null, so it must
        // handle both.
        observable(mAppointmentService.postCheckIn(register))
                .subscribe(data -> {
                    if (data != null) {
                        _view.responseCheckIn(data.getData());
                    } else {
                        _view.responseCheckIn(null);
                    }
                });
    }

    public void getConfig(long officeId) {
        // The payload is passed on unchecked, so it can be null even when the envelope is present.
        observable(mAppointmentService.getCheckInConfig(officeId))
                .subscribe(data -> {
                    if (data != null) {
                        _view.responseCheckInConfig(data.getData());
                    } else {
                        _view.responseCheckInConfig(null);
                    }
                });
    }
}
