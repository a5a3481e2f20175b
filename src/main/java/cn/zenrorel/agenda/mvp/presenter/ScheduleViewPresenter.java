/*
 * Presenter that sends a memo to the create-or-update endpoint and tells the view once any reply
 * arrives.
 */
package cn.zenrorel.agenda.mvp.presenter;

import cn.zenrorel.agenda.mvp.model.AgendaService;
import cn.zenrorel.agenda.mvp.view.ViewSchedule;
import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import rx.functions.Action1;

public class ScheduleViewPresenter extends XPresenter<ViewSchedule> {

    private AgendaService agendaService;

    public ScheduleViewPresenter(ViewSchedule view) {
        super(view);
        agendaService = Creator.getInstance(_context).createWithToken(AgendaService.class);
    }

    public void createOrUpdateMemo(Memo memo) {
        observable(agendaService.createOrUpdateMemo(memo))
                .subscribe(new Action1<ResponseData<Memo>>() {
                    @Override
                    public void call(ResponseData<Memo> responseData) {
                        // Only a non-null wrapper triggers the callback, and null is passed in
                        // place of the returned memo.
                        if (responseData != null) {
                            _view.responseCreate(null);
                        }
                    }
                });
    }


}
