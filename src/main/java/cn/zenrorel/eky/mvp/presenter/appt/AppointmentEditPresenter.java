/*
 * Presenter for the appointment edit screen that asks AppointmentService for the default visit
 * type and passes a label, or null, to the view.
 */
package cn.zenrorel.eky.mvp.presenter.appt;

import cn.zenrorel.eky.mvp.model.appt.AppointmentService;
import cn.zenrorel.eky.mvp.view.appt.AppointmentEditView;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class AppointmentEditPresenter extends XPresenter<AppointmentEditView> {

    AppointmentService mAppointmentService;

    public AppointmentEditPresenter(AppointmentEditView view) {
        super(view);
        mAppointmentService = ServiceFactory.getService(_context, AppointmentService.class);
    }

    //获取用户的类型
    public void getDefaultCheckInType(long id){
        observable(mAppointmentService.getDefaultType(id))
                .subscribe(data -> {
                    if (data != null && data.getData() != null) {
                        // Same mapping as the direct-register presenter: a Boolean true payload
                        // gives 初诊 (first visit) and false gives 复诊 (return visit); a non-Boolean
                        // payload makes the cast fail.
                        boolean type = (boolean) data.getData();
                        if (type){
                            _view.responseDefaultCheckInType("初诊");
                        }else {
                            _view.responseDefaultCheckInType("复诊");
                        }
                    } else {
                        _view.responseDefaultCheckInType(null);
                    }
                });
    }


}
