/*
 * Loads cash-income graph data for a branch and a graph type in two variants, both feeding one
 * list view through responseData. getIncashflowGraphRef also narrows by doctorId and unionId,
 * while getIncashflowGraph uses only the branch and the type. The shared CashService is created
 * once in the constructor.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.CashService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 收款统计
 */

public class CashMainPresenter extends XPresenter<ViewReponseList<CommonData>> {

    CashService mCashService;

    public CashMainPresenter(ViewReponseList<CommonData> viewAdvanceMain) {
        super(viewAdvanceMain);
        mCashService = Creator.getInstance(_context).createWithToken(CashService.class);
    }

    public void getIncashflowGraphRef(long branchId , int type , Integer doctorId , String unionId){

        // Three middle arguments are always null, so the range is chosen by type, with doctorId
        // and unionId passed through unchanged.
        observable(mCashService.getIncashflowGraphRef(branchId,type,null,null,null,doctorId,unionId))
                .subscribe(r -> {
                    // A null response or null data becomes responseData(null), the same signal
                    // that getIncashflowGraph sends.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
    public void getIncashflowGraph(long branchId , int type ){

        // The last three arguments are null; the result goes to the same callback as the Ref
        // variant, so the view cannot tell the two apart by the callback.
        observable(mCashService.getIncashflowGraph(branchId,type,null,null,null))
                .subscribe(r -> {
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
