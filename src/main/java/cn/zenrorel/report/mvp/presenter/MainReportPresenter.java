/*
 * Feeds a main report screen from two services: an income summary for a date range, and an
 * inventory overview filtered by tag and replenish values. The constructor creates both
 * token-carrying services. Each method subscribes through the inherited observable helper and
 * reports to its own view callback, so the two calls can be made in any order.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.mvp.model.IncomeService;
import cn.zenrorel.report.mvp.model.InventoryOverviewService;
import cn.zenrorel.report.mvp.view.ViewMainReport;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class MainReportPresenter extends XPresenter<ViewMainReport> {
    IncomeService mMedicalService;
    InventoryOverviewService mInventoryOverviewService;

    public MainReportPresenter(ViewMainReport mViewMainReport) {
        super(mViewMainReport);
        mMedicalService = Creator.getInstance(_context).createWithToken(IncomeService.class);
        // Both services are built here, after the base constructor has set _context, so either
        // method can be called as soon as the presenter exists.
        mInventoryOverviewService = Creator.getInstance(_context).createWithToken(InventoryOverviewService.class);

    }

    public void getIncomeSummary(long hospitalId, String startDate, String endDate) {
        observable(mMedicalService.getIncomeSummary(hospitalId, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        // The income callback receives the whole data object, while the inventory
                        // callback below receives only its items list.
                        _view.responseIncome(responseData.getData());
                    } else {
                        _view.responseIncome(null);
                    }
                });
    }

    public void getInventoryOverview(long hospitalId, int tag, int replenish) {
        // tag and replenish are passed through as given, together with the hospital id.
        observable(mInventoryOverviewService.getInventoryOverView(
                hospitalId,
                tag,
                replenish
        ))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseInventory(responseData.getData().items);
                    } else {
                        _view.responseInventory(null);
                    }
                });
    }
}
