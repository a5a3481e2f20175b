/*
 * Loads achievement detail for a hospital between two dates and passes the whole data object to a
 * performance view, using a PerformanceService built with a token in the constructor.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.mvp.model.PerformanceService;
import cn.zenrorel.report.mvp.view.ViewPerformance;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class PerformancePresenter extends XPresenter<ViewPerformance> {
    PerformanceService mPerformanceService;

    public PerformancePresenter(ViewPerformance mViewPerformance) {
        super(mViewPerformance);
        mPerformanceService = Creator.getInstance(_context).createWithToken(PerformanceService.class);

    }

    public void getData(long hospitalId, String startDate, String endDate, String order) {
        observable(mPerformanceService.getAchievementDetail(hospitalId, startDate, endDate))
                .subscribe(responseData -> {
                    // There is no else branch, so when the response or its data is null the view
                    // is not called at all, unlike the other presenters, which send null.
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData());
                    }
                });
    }
}
