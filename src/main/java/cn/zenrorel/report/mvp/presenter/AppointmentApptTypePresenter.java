/*
 * Loads appointment category statistics for a branch and a date range, and hands the item list to
 * a list view. The service is created in the constructor and reused for every getAppointmentType
 * call.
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
public class AppointmentApptTypePresenter extends XPresenter<ViewReponseList<CommonData>> {
    AppointmentService mAppointmentService;

    public AppointmentApptTypePresenter(ViewReponseList<CommonData> mViewReponseList) {
        super(mViewReponseList);
        mAppointmentService = Creator.getInstance(_context).createWithToken(AppointmentService.class);
    }

    public void getAppointmentType(long branchId , String beginDate , String endDate) {
        // The second service argument is always null here; only the branch and the two date
        // strings change from call to call.
        observable(mAppointmentService.getAppointmentType(branchId,null,beginDate,endDate))
                .subscribe(r -> {
                    // A null response or null data gives responseData(null), so the view gets the
                    // same signal for both cases.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
