/*
 * Fetches overdue graph data for a hospital and delivers its items to an OverdueData list view.
 * getOverdueGraph asks by date type alone, while getOverdueGraphRef also passes a data type and
 * store ids. Both share one OverdueService and report through the same callback, with null when
 * the response or its data is missing.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.OverdueData;
import cn.zenrorel.report.mvp.model.OverdueService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class OweMainPresenter extends XPresenter<ViewReponseList<OverdueData>> {


    OverdueService mOverdueService;

    public OweMainPresenter(ViewReponseList<OverdueData> view) {
        super(view);
        mOverdueService = Creator.getInstance(_context).createWithToken(OverdueService.class);
    }

    public void getOverdueGraph(long hospitalId, int dateType) {
        observable(mOverdueService.getOverdueGraph(hospitalId, dateType))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }

    public void getOverdueGraphRef(long hospitalId, int dateType, Integer dataType, String storeIds) {
        // dataType is an Integer, so callers may pass null. It goes to the service as given, and
        // so does storeIds.
        observable(mOverdueService.getOverdueGraphRef(hospitalId, dateType,dataType,storeIds))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
