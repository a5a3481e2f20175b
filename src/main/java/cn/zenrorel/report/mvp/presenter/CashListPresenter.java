/*
 * Requests cash-flow graph data for a branch between two date strings and passes the resulting
 * item list to a list view. The service is built once in the constructor.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.CashService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 收款统计列表
 */

public class CashListPresenter extends XPresenter<ViewReponseList<CommonData>> {

    CashService mCashService;


    public CashListPresenter(ViewReponseList<CommonData> viewReponseList) {
        super(viewReponseList);
        // Built after super(...) so that _context can be read; the single service is reused by
        // each getIncashflowGraph call.
        mCashService = Creator.getInstance(_context).createWithToken(CashService.class);
    }

    public void getIncashflowGraph( long branchId , String beginDate , String endDate) {
        // The second argument is always null and the last is always true; only the branch and the
        // dates vary.
        observable(mCashService.getIncashflowGraph(branchId, null, beginDate, endDate,true))
                .subscribe(r -> {
                    // If the response or its data is null, the view receives responseData(null) in
                    // place of a list.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
