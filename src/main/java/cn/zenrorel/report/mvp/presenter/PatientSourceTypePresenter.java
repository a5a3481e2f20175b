/*
 * Fetches patient source-type items for a hospital and date range and hands the resulting
 * PatientSourceItem list to a list view. When the response or its data is null, the view receives
 * null.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.PatientSourceItem;
import cn.zenrorel.report.mvp.model.PatientService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class PatientSourceTypePresenter extends XPresenter<ViewReponseList<PatientSourceItem>> {
    PatientService mPpatientService;

    public PatientSourceTypePresenter(ViewReponseList<PatientSourceItem> view) {
        super(view);
        mPpatientService = Creator.getInstance(_context).createWithToken(PatientService.class);
    }

    public void getPatientSourceType(long hospitalId, String startDate, String endDate) {
        // The second argument is null, as in the other date-range patient presenters, so only the
        // hospital id and the dates vary.
        observable(mPpatientService.getPatientSourceType(hospitalId, null, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
