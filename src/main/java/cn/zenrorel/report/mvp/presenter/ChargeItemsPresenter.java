/*
 * Fetches charge details for an id between a start and an end date string, and hands the whole
 * returned data object to a ViewPerformanceChargeItem. The service is created once in the
 * constructor and reused by each getData call.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.mvp.model.PerformanceService;
import cn.zenrorel.report.mvp.view.ViewPerformanceChargeItem;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class ChargeItemsPresenter extends XPresenter<ViewPerformanceChargeItem>{

    PerformanceService mService = null;

    public ChargeItemsPresenter(ViewPerformanceChargeItem item) {
        super(item);
        mService = Creator.getInstance(_context).createWithToken(PerformanceService.class);
    }

    public void getData( long id , String start, String end , String keyword){
        // The service call takes the id and the two date strings.
        observable(mService.chargeDetail(id, start, end))
                .subscribe(r -> {
                    // A null response or null data is reported to the view as responseData(null).
                    if(r!=null && r.getData()!=null ) {
                        _view.responseData(r.getData());
                    }else{
                        _view.responseData(null);
                    }
                });
    }
}
