/*
 * Serves a ViewAppointmentMain through two independent requests on one shared AppointmentService.
 * getApptGraph fetches graph data by graph type, doctor and union id and sends only its item list
 * to responseListData. getApptData fetches data for a date range and sends the whole data object
 * to responseAppointmentData. The two calls may be made in any order, since each one reports to
 * its own view callback.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.mvp.model.AppointmentService;
import cn.zenrorel.report.mvp.view.ViewAppointmentMain;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class AppointmentMainPresenter extends XPresenter<ViewAppointmentMain> {

    AppointmentService mAppointmentService;

    public AppointmentMainPresenter(ViewAppointmentMain mViewAppointmentMain) {
        super(mViewAppointmentMain);
        mAppointmentService = Creator.getInstance(_context).createWithToken(AppointmentService.class);
    }

    public void getApptGraph(long branchId , int type , Integer doctorId , String unionId){
        // The two date arguments are always null here; the range is selected by type, together
        // with doctorId and unionId.
        observable(mAppointmentService.getApptGraphRef(branchId,type,null,null,doctorId,unionId))
                .subscribe(r -> {
                    // If the response or its data is null, responseListData receives null, and so
                    // does a data object whose items are null.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseListData(r.getData().items);
                    }else{
                        _view.responseListData(null);
                    }
                });
    }
    public void getApptData( long branchId ,String startDate , String endDate){
        // The second argument is null, and the range comes from startDate and endDate; unlike
        // getApptGraph, the full data object is passed on.
        observable(mAppointmentService.getApptGraph(branchId,null,startDate,endDate))
                .subscribe(r -> {
                    if( r!=null && r.getData()!=null ) {
                        _view.responseAppointmentData(r.getData());
                    }else{
                        _view.responseAppointmentData(null);
                    }
                });
    }
}
