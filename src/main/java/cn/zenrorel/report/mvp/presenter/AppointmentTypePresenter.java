/*
 * Loads appointment type statistics for a branch and a date range, and delivers the item list to a
 * list view. The service is built in the constructor and reused by every getApptType call.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.AppointmentService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 预约分类统计
 */
public class AppointmentTypePresenter extends XPresenter<ViewReponseList<CommonData>> {
    AppointmentService mAppointmentService;

    public AppointmentTypePresenter(ViewReponseList<CommonData> mViewReponseList) {
        super(mViewReponseList);
        mAppointmentService = Creator.getInstance(_context).createWithToken(AppointmentService.class);
    }

    public void getApptType(long branchId , String beginDate , String endDate){
        // The second argument to getApptType is always null from this presenter.
        observable(mAppointmentService.getApptType(branchId,null,beginDate,endDate))
                .subscribe(r -> {
                    // Any null along response, then data, ends in responseData(null); a data
                    // object with null items also yields null.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
