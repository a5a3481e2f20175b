/*
 * Fetches advance-payment statistics for a branch between a begin and an end date string, and
 * passes only the returned item list to a list view. The service is built once in the constructor
 * and reused by each getAdvanceBuild call.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.AdvanceService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

/**
 * 预收款按分类统计
 */

public class AdvanceTypePresenter extends XPresenter<ViewReponseList<CommonData>> {

    /**
     * Holds an AdvanceService; it is assigned once, in the constructor.
     */
    AdvanceService mCashService;


    public AdvanceTypePresenter(ViewReponseList<CommonData> viewReponseList) {
        super(viewReponseList);
        mCashService = Creator.getInstance(_context).createWithToken(AdvanceService.class);
    }

    public void getAdvanceBuild( long branchId , String beginDate , String endDate){

        observable(mCashService.getAdvanceBuild(branchId,beginDate,endDate))
                .subscribe(r -> {
                    if( r!=null && r.getData()!=null ) {
                        // Only the items field is forwarded, so data that is present but has null
                        // items also reaches the view as null.
                        _view.responseData(r.getData().items);
                    }else{
                        _view.responseData(null);
                    }
                });

    }
}
