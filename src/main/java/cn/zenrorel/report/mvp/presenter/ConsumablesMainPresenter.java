/*
 * Requests consumables graph data for a branch and a graph type, narrowed by doctorId and unionId,
 * and passes the item list to a list view. The service is built once in the constructor.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.ConsumablesService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 耗材统计
 */

public class ConsumablesMainPresenter extends XPresenter<ViewReponseList<CommonData>> {

    ConsumablesService mConsumablesService;

    public ConsumablesMainPresenter(ViewReponseList<CommonData> viewReponseList) {
        super(viewReponseList);
        // Created after super(...) so that the inherited _context can be read; it is reused by
        // every getProductGraph call.
        mConsumablesService = Creator.getInstance(_context).createWithToken(ConsumablesService.class);
    }

    public void getProductGraph(long branchId , int type, Integer doctorId, String unionId){

        // The two arguments between type and doctorId are always null, so the range is selected by
        // type rather than by dates.
        observable(mConsumablesService.getProductGraphRef(branchId, type, null, null, doctorId, unionId))
                .subscribe(r -> {
                    // A null response or null data is reported to the view as responseData(null).
                    if( r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
