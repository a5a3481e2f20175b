/*
 * Fetches the appointment source breakdown for a branch and a date range, and passes the returned
 * PatientSourceItem list to a list view. The service is created once in the constructor and reused
 * by getApptSourceType.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.PatientSourceItem;
import cn.zenrorel.report.mvp.model.AppointmentService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 获取预约来源
 */
public class AppointmentSourceTypePresenter extends XPresenter<ViewReponseList<PatientSourceItem>> {
    AppointmentService mAppointmentService;

    public AppointmentSourceTypePresenter(ViewReponseList<PatientSourceItem> viewReponseList) {
        super(viewReponseList);
        mAppointmentService = Creator.getInstance(_context).createWithToken(AppointmentService.class);
    }
    public void getApptSourceType(long branchId , String beginDate , String endDate){
        // The second service argument is always null; the branch and the two date strings are
        // passed through as given.
        observable(mAppointmentService.getApptSourceType(branchId,null,beginDate,endDate))
                .subscribe(r -> {
                    // A null response or null data is reported as responseData(null), so the view
                    // must handle a null list.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
