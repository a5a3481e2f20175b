/*
 * Loads two breakdowns of income for a hospital and date range, one by source type and one by
 * payment type. Both arrive as IncomeSouceType lists at the same list view. Both methods share one
 * IncomeService and turn a null response or null data into a null callback.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.IncomeSouceType;
import cn.zenrorel.report.mvp.model.IncomeService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class IncomeSouceTypePresenter extends XPresenter<ViewReponseList<IncomeSouceType>> {

    IncomeService mMedicalService;

    public IncomeSouceTypePresenter(ViewReponseList<IncomeSouceType> view) {
        super(view);
        mMedicalService = Creator.getInstance(_context).createWithToken(IncomeService.class);
    }

    public void getIncomeSouceType(long hospitalId, String startDate, String endDate) {
        // The result is unwrapped to its items field before it reaches the view.
        observable(mMedicalService.getIncomeSourcetype(hospitalId, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }

    public void getIncomePaymentType(long hospitalId, String startDate, String endDate) {
        // This reports through the same responseData callback as getIncomeSouceType, so the view
        // cannot tell from the callback alone which of the two requests produced a list.
        observable(mMedicalService.getIncomePaymentType(hospitalId, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
