/*
 * Presenter for the appointment operation dialog that fetches the next actions available for one
 * appointment in one office and passes them to the view.
 */
package cn.zenrorel.eky.mvp.presenter.appt;

import cn.zenrorel.eky.mvp.model.appt.AppointmentService;
import cn.zenrorel.eky.mvp.view.appt.AppointmentOperDialogView;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class AppointmentOperDialogPresenter extends XPresenter<AppointmentOperDialogView> {

    AppointmentService mAppointmentService;

    public AppointmentOperDialogPresenter(AppointmentOperDialogView view) {
        super(view);
         mAppointmentService = ServiceFactory.getService(_context,AppointmentService.class);
    }




    public void getAppointmentNextAction(long officeId,long id) {
        // Arguments go in officeId, then appointment id order; a null envelope reaches
        // responseNextActions as null, otherwise the payload is passed on even if it is null.
        observable(mAppointmentService.getAppointmentNextAction(officeId,id))
                .subscribe(data -> {
                    if (data != null) {
                        _view.responseNextActions(data.getData());
                    } else {
                        _view.responseNextActions(null);
                    }
                });
    }

}
