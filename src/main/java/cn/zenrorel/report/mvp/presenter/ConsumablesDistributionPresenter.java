/*
 * Fetches consumables statistics for a branch and a date range, and passes the returned OfficeData
 * list to a list view. The service is built once in the constructor and reused by each
 * getProductOffice call.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.report.mvp.model.ConsumablesService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**耗材分部统计
 */

public class ConsumablesDistributionPresenter extends XPresenter<ViewReponseList<OfficeData>> {
    ConsumablesService mConsumablesService;


    public ConsumablesDistributionPresenter(ViewReponseList<OfficeData> viewReponseList) {
        super(viewReponseList);
        mConsumablesService = Creator.getInstance(_context).createWithToken(ConsumablesService.class);
    }

    public void getProductOffice(long branchId , String beginDate , String endDate) {
        // The second argument is always null here; the branch and the two date strings vary.
        observable(mConsumablesService.getProductOffice(branchId,null,beginDate,endDate))
                .subscribe(r -> {
                    // Both a null response and null data give responseData(null); data whose items
                    // are null also yields null.
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
