/*
 * Requests advance-payment graph data for one branch and one graph type, and passes the response's
 * whole data object to a ViewAdvanceMain. The service is created once in the constructor and
 * reused by every call.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.mvp.model.AdvanceService;
import cn.zenrorel.report.mvp.view.ViewAdvanceMain;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 预收款统计图
 */

public class AdvanceMainPresenter extends XPresenter<ViewAdvanceMain> {

    AdvanceService mAdvanceService;


    public AdvanceMainPresenter(ViewAdvanceMain viewAdvanceMain) {
        super(viewAdvanceMain);
        // The inherited _context is read only after super(...) returns, so the service is built
        // from the base presenter's state.
        mAdvanceService = Creator.getInstance(_context).createWithToken(AdvanceService.class);
    }

    public void getIncashflowGraph( long branchId , int type){

        observable(mAdvanceService.getAdvanceGraph(branchId,type))
                .subscribe(r -> {
                    // A null response and a response without data both reach the view as
                    // responseAdvance(null), so the view must accept null.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseAdvance(r.getData());
                    }else{
                        _view.responseAdvance(null);
                    }
                });
    }
}
