/*
 * Requests per-doctor appointment statistics for a branch and a date range, and delivers the item
 * list to a list view through responseData.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.AppointmentService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class AppointmentDoctorPresenter extends XPresenter<ViewReponseList<CommonData>> {
    AppointmentService mAppointmentService;

    public AppointmentDoctorPresenter(ViewReponseList<CommonData> mViewReponseList) {
        super(mViewReponseList);
        // Built after super(...) so that the inherited _context is available; every getApptDoctor
        // call reuses this one service.
        mAppointmentService = Creator.getInstance(_context).createWithToken(AppointmentService.class);
    }

    public void getApptDoctor(long branchId , String beginDate , String endDate) {
        // The second service argument is always null; the branch and the begin and end strings are
        // passed through unchanged.
        observable(mAppointmentService.getApptDoctor(branchId,null,beginDate,endDate))
                .subscribe(r -> {
                    // If either the response or its data is null, the view receives null instead
                    // of a list.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
