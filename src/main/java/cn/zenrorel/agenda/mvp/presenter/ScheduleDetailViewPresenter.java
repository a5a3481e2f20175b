/*
 * Presenter for a memo detail screen that loads one memo by id and can invalidate it. Both
 * requests send {"id": memoID} as a raw map body through one shared AgendaService proxy. The
 * results go to responseDetail and responseInvalidSchedule.
 */
package cn.zenrorel.agenda.mvp.presenter;

import cn.zenrorel.agenda.mvp.model.AgendaService;
import cn.zenrorel.agenda.mvp.view.ViewScheduleDetail;
import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.HashMap;

import rx.functions.Action1;

public class ScheduleDetailViewPresenter extends XPresenter<ViewScheduleDetail> {

    private AgendaService agendaService;

    public ScheduleDetailViewPresenter(ViewScheduleDetail view) {
        super(view);
        agendaService = Creator.getInstance(_context).createWithToken(AgendaService.class);
    }

    /**
     * A null wrapper skips the view. Otherwise the data is forwarded even when it is null.
     */
    public void getMemoDetail(long memoID) {
        HashMap map = new HashMap();
        map.put("id", memoID);
        observable(agendaService.getMemoDetail(map))
                .subscribe(new Action1<ResponseData<Memo>>() {
                    @Override
                    public void call(ResponseData<Memo> map) {
                        if (map != null) {
                            _view.responseDetail(map.getData());
                        }
                    }
                });
    }

    /**
     * The id is boxed to a Long in the map. Any failure to read a reply ends in
     * responseInvalidSchedule(false), so the view always gets a result whenever the subscriber
     * receives a reply.
     */
    public void invalidMemo(long memoID) {
        HashMap map = new HashMap();
        map.put("id", memoID);
        observable(agendaService.invalidMemo(map))
                .subscribe(new Action1<ResponseData<HashMap<String, Boolean>>>() {
                    @Override
                    public void call(ResponseData<HashMap<String, Boolean>> map) {
                        if (map != null && map.getData() != null) {
                            // Reports the "success" entry of the reply data. A null response, null
                            // data or a missing entry is reported as false.
                            _view.responseInvalidSchedule(Boolean.TRUE.equals(map.getData().get("success")));
                        } else {
                            _view.responseInvalidSchedule(false);
                        }

                    }
                });
    }


}
