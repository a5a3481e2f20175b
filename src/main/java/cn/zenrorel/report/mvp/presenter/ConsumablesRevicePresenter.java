/*
 * Fetches consumables statistics by unit for a branch and a date range, and passes the returned
 * ConsumUnit list to a list view. The service is created once in the constructor and reused by
 * getProductUnit.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.ConsumUnit;
import cn.zenrorel.report.mvp.model.ConsumablesService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 耗材统计
 */

public class ConsumablesRevicePresenter extends XPresenter<ViewReponseList<ConsumUnit>> {
    ConsumablesService mConsumablesService;


    public ConsumablesRevicePresenter(ViewReponseList<ConsumUnit> viewReponseList) {
        super(viewReponseList);
        mConsumablesService = Creator.getInstance(_context).createWithToken(ConsumablesService.class);
    }

    public void getProductUnit(long branchId , String beginDate , String endDate) {
        // The second service argument is always null; only the branch and the two date strings
        // come from the caller.
        observable(mConsumablesService.getProductUnit(branchId,null,beginDate,endDate))
                .subscribe(r -> {
                    // Both a null response and null data end in responseData(null), so the view
                    // must accept null.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
