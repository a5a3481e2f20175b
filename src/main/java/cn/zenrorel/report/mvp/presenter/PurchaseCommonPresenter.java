/*
 * Loads inventory items for purchase screens through one InventoryOverviewService and delivers
 * them to an Inventory list view. getIncashflowGraph queries the inventory graph by date type,
 * data type and store ids. getInventoryOver queries by date type plus a start and end date. Both
 * report through the same callback, with null when the response or its data is missing.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.Inventory;
import cn.zenrorel.report.mvp.model.InventoryOverviewService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class PurchaseCommonPresenter extends XPresenter<ViewReponseList<Inventory>> {

    InventoryOverviewService mInventoryOverviewService;

    public PurchaseCommonPresenter(ViewReponseList<Inventory> view) {
        super(view);
        mInventoryOverviewService = Creator.getInstance(_context).createWithToken(InventoryOverviewService.class);
    }

    public void getIncashflowGraph(long hospitalId, int dateType, Integer dataType, String storeIds) {
        // This calls getInventoryGraph with two positions fixed at null. dataType is boxed and may
        // be null.
        observable(mInventoryOverviewService.getInventoryGraph(hospitalId, dateType,null,null,dataType,storeIds))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }

    public void getInventoryOver(long hospitalId, int dateType, String startDate, String endDate) {
        // Here dateType and both dates are sent together. The view cannot tell from the callback
        // which of the two methods produced the list.
        observable(mInventoryOverviewService.getInventoryOver(hospitalId, dateType, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
