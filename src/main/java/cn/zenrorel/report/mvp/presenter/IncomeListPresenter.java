/*
 * Fetches the income graph for one hospital and date range and passes its item list to a list
 * view. The constructor builds a token-carrying IncomeService through Creator. getIncashflowGraph
 * wraps the call in the inherited observable helper, subscribes, and forwards either the items or
 * null.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.IncomeService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class IncomeListPresenter extends XPresenter<ViewReponseList<CommonData>> {

    IncomeService mIncomeService;

    public IncomeListPresenter(ViewReponseList<CommonData> view) {
        super(view);
        mIncomeService = Creator.getInstance(_context).createWithToken(IncomeService.class);
    }

    public void getIncashflowGraph(long hospitalId, String startDate, String endDate) {
        // The second argument is always null here, so only the hospital id and the two date
        // strings vary the request.
        observable(mIncomeService.getIncomeGraph(hospitalId, null, startDate, endDate))
                .subscribe(responseData -> {
                    // A missing response and missing data both reach the view as null rather than
                    // as a partial list.
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }

}
