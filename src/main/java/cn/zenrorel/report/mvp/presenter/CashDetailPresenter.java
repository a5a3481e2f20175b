/*
 * Provides two cash-income breakdowns for a branch and a date range, one built by build and one by
 * payment type, through a single CashService. Both methods send their item lists to the same
 * responseData callback, so the view cannot tell from the callback alone which request produced a
 * list. The service is created once in the constructor.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.CashService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 收款明细统计
 */

public class CashDetailPresenter extends XPresenter<ViewReponseList<CommonData>> {

    CashService mCashService;

    public CashDetailPresenter(ViewReponseList<CommonData> viewReponseList) {
        super(viewReponseList);
        // Created after super(...) so that the inherited _context is available; both request
        // methods share this service.
        mCashService = Creator.getInstance(_context).createWithToken(CashService.class);
    }

    public void getIncashflowBuild(long branchId , String beginDate , String endDate){

        // Passes the branch and both date strings to getIncashflowBuild with no extra arguments.
        observable(mCashService.getIncashflowBuild(branchId,beginDate,endDate))
                .subscribe(r -> {
                    // A null response or null data reaches the view as responseData(null).
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }

    public void getIncomePaymentType(long branchId , String beginDate , String endDate){

        // Same shape as getIncashflowBuild, but it calls getIncashflowPaymentType; its result goes
        // to the same view callback.
        observable(mCashService.getIncashflowPaymentType(branchId,beginDate,endDate))
                .subscribe(r -> {
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
