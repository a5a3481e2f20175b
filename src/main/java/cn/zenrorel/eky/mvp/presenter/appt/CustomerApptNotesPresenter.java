/*
 * Presenter for a customer's appointment notes that loads a patient's appointments by id and
 * passes the emitted list straight to the view.
 */
package cn.zenrorel.eky.mvp.presenter.appt;

import cn.zenrorel.eky.mvp.model.appt.AppointmentService;
import cn.zenrorel.eky.mvp.view.appt.CustomerApptNotesView;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class CustomerApptNotesPresenter extends XPresenter<CustomerApptNotesView> {

    AppointmentService mAppointmentService;

    public CustomerApptNotesPresenter(CustomerApptNotesView view) {
        super(view);
        mAppointmentService = ServiceFactory.getService(_context,AppointmentService.class);
    }

    public void listAppointment(long id) {
        // Unlike the other presenters, the emitted value is forwarded without unwrapping a
        // ResponseData or checking for null.
        observable(mAppointmentService.getPatientAppts(id))
                .subscribe(list -> {
                    _view.responseListAppointments(list);
                });
    }

}
