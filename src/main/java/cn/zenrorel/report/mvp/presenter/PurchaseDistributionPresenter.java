/*
 * Loads the per-office inventory breakdown for a hospital and date range and passes its OfficeData
 * items to a list view, or null when the response or its data is missing. The field
 * mConsumablesService holds an InventoryOverviewService created with a token in the constructor.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.report.mvp.model.InventoryOverviewService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class PurchaseDistributionPresenter extends XPresenter<ViewReponseList<OfficeData>> {

    InventoryOverviewService mConsumablesService;

    public PurchaseDistributionPresenter(ViewReponseList<OfficeData> view) {
        super(view);
        mConsumablesService = Creator.getInstance(_context).createWithToken(InventoryOverviewService.class);
    }

    public void getPurchaseOffice(long hospitalId, String startDate, String endDate) {
        // getInventoryOffice takes only the hospital id and the two dates.
        observable(mConsumablesService.getInventoryOffice(hospitalId, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }

}
