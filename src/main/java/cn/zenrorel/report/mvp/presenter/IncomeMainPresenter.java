/*
 * Serves an income screen with two requests on one IncomeService. getIncomeGraph selects data by
 * date type, data type and store ids, while getIncomeData uses an explicit start and end date.
 * Each wraps its call in the inherited observable helper and sends the whole data object, or null,
 * to its own view callback, so the two can be issued independently.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.mvp.model.IncomeService;
import cn.zenrorel.report.mvp.view.ViewIncomeMain;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class IncomeMainPresenter extends XPresenter<ViewIncomeMain> {

    IncomeService mMedicalService;

    public IncomeMainPresenter(ViewIncomeMain view) {
        super(view);
        mMedicalService = Creator.getInstance(_context).createWithToken(IncomeService.class);
    }

    public void getIncomeGraph(long hospitalId, int dateType, Integer dataType, String storeIds) {
        // Two positions are fixed at null, so besides the hospital id only dateType, dataType and
        // storeIds change the request; dataType is boxed and may itself be null.
        observable(mMedicalService.getIncomeGraphRef(hospitalId, dateType, null, null, dataType, storeIds))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseIncome(responseData.getData());
                    } else {
                        _view.responseIncome(null);
                    }
                });
    }

    public void getIncomeData(long hospitalId, String startDate, String endDate) {
        observable(mMedicalService.getIncomeGraph(hospitalId, null, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        // Unlike the list presenters, the whole data object goes to the view
                        // rather than its items field.
                        _view.responseData(responseData.getData());
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
