/*
 * Loads appointment statistics per item for a branch and a date range, and hands the returned item
 * list to a list view. The service is created in the constructor and reused by each getApptItems
 * call.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.AppointmentService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 预约项目统计
 */
public class AppointmentItemPresenter extends XPresenter<ViewReponseList<CommonData>> {
    AppointmentService mAppointmentService;

    public AppointmentItemPresenter(ViewReponseList<CommonData> mViewReponseList) {
        super(mViewReponseList);
        mAppointmentService = Creator.getInstance(_context).createWithToken(AppointmentService.class);
    }

    public void getApptItems(long branchId , String beginDate , String endDate) {
        // The second argument to getApptItems is always passed as null from here.
        observable(mAppointmentService.getApptItems(branchId,null,beginDate,endDate))
                .subscribe(r -> {
                    // Both a null response and null data end in responseData(null); data with null
                    // items also ends in null.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
