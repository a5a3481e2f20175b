/*
 * Loads consumables category statistics for a branch between two date strings, and delivers the
 * item list to a list view. The service is created in the constructor and reused for each
 * getProductGraph call.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.ConsumablesService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 耗材分类统计
 */

public class ConsumablesListPresenter extends XPresenter<ViewReponseList<CommonData>> {
    ConsumablesService mConsumablesService;


    public ConsumablesListPresenter(ViewReponseList<CommonData> viewReponseList) {
        super(viewReponseList);
        mConsumablesService = Creator.getInstance(_context).createWithToken(ConsumablesService.class);
    }

    public void getProductGraph(long branchId , String beginDate , String endDate) {
        // Calls getProductGraph with a null second argument and the branch and dates as given.
        observable(mConsumablesService.getProductGraph(branchId,null,beginDate,endDate))
                .subscribe(r -> {
                    // If the response or its data is null, the view gets responseData(null) and no
                    // list.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
