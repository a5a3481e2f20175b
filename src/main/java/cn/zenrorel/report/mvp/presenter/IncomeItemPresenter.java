/*
 * Loads income statistics per item for a branch and a date range, and delivers the IncomeItem list
 * to a list view. The service is created once in the constructor and reused by getIncomeItems.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.IncomeItem;
import cn.zenrorel.report.mvp.model.IncomeService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class IncomeItemPresenter extends XPresenter<ViewReponseList<IncomeItem>> {

    /**
     * Holds an IncomeService; it starts null and is set in the constructor before any request.
     */
    IncomeService mMedicalService = null;


    public IncomeItemPresenter(ViewReponseList<IncomeItem> incomePatientViewMvp) {
        super(incomePatientViewMvp);
        mMedicalService = Creator.getInstance(_context).createWithToken(IncomeService.class);
    }
    public void getIncomeItems( long branch , String beginDate , String endDate ){
        // The branch and the two date strings go to getIncomeItems with no extra arguments.
        observable(mMedicalService.getIncomeItems(branch,beginDate,endDate))
                .subscribe(r -> {
                    // If the response or its data is null, the view receives responseData(null).
                    if(r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
