/*
 * Requests per-doctor income statistics for a branch between a begin and an end date string, and
 * hands the IncomeDoctor list to a list view. The service is built once in the constructor.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.IncomeDoctor;
import cn.zenrorel.report.mvp.model.IncomeService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class IncomeDoctorPresenter extends XPresenter<ViewReponseList<IncomeDoctor>> {

    /**
     * Holds an IncomeService; it starts null and is replaced in the constructor before any request
     * can run.
     */
    IncomeService mMedicalService = null;


    public IncomeDoctorPresenter(ViewReponseList<IncomeDoctor> incomePatientViewMvp) {
        super(incomePatientViewMvp);
        mMedicalService = Creator.getInstance(_context).createWithToken(IncomeService.class);
    }


    public void getIncomeDoctor( long branch , String beginDate , String endDate ){
        // The branch and both date strings are passed through to getIncomeDoctor unchanged.
        observable(mMedicalService.getIncomeDoctor(branch, beginDate, endDate))
                .subscribe(r -> {
                    // A null response or null data reaches the view as responseData(null).
                    if(r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
