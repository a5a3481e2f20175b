/*
 * Requests appointment graph data for a branch between two date strings and forwards the item list
 * to a list view. The service is built in the constructor and reused for each request.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.AppointmentService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 预约
 */
public class AppointmentListPresenter extends XPresenter<ViewReponseList<CommonData>> {
    /**
     * Holds an AppointmentService; it is set once, in the constructor.
     */
    AppointmentService mCashService;

    public AppointmentListPresenter(ViewReponseList<CommonData> viewReponseList) {
        super(viewReponseList);
        mCashService = Creator.getInstance(_context).createWithToken(AppointmentService.class);
    }

    /**
     * Calls getApptGraph on the appointment service with a null second argument, whatever the
     * method name suggests.
     */
    public void getIncashflowGraph(long branchId , String beginDate , String endDate) {
        observable(mCashService.getApptGraph(branchId,null,beginDate,endDate))
                .subscribe(r -> {
                    // A missing response or missing data is reported to the view as
                    // responseData(null).
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
