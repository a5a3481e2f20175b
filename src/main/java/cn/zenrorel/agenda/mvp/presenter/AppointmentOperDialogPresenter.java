/*
 * Presenter that asks for the actions an appointment can take next and hands the list to the
 * dialog view. It builds its AppointmentService proxy through ServiceFactory.getService rather
 * than Creator. Its single request method formats nothing and passes both ids straight through.
 */
package cn.zenrorel.agenda.mvp.presenter;

import cn.zenrorel.agenda.mvp.model.AppointmentService;
import cn.zenrorel.agenda.mvp.view.AppointmentOperDialogView;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.appt.AppointmentAction;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.List;

import rx.functions.Action1;

public class AppointmentOperDialogPresenter extends XPresenter<AppointmentOperDialogView> {

    AppointmentService mAppointmentService;

    public AppointmentOperDialogPresenter(AppointmentOperDialogView view) {
        super(view);
        // Built once per presenter and reused for every request.
        mAppointmentService = ServiceFactory.getService(_context, AppointmentService.class);
    }

    /**
     * 获取预约可执行动作
     */
    public void getAppointmentNextAction(long officeId, long appointmentId) {
        // A null wrapper reaches the view as null. Otherwise the data list is forwarded, and it
        // may be null or empty.
        observable(mAppointmentService.getAppointmentNextAction(officeId, appointmentId))
                .subscribe(new Action1<ResponseData<List<AppointmentAction>>>() {
                    @Override
                    public void call(ResponseData<List<AppointmentAction>> listResponseData) {
                        if (listResponseData != null) {
                            _view.responseNextActions(listResponseData.getData());
                        } else {
                            _view.responseNextActions(null);
                        }
                    }
                });


    }

}
