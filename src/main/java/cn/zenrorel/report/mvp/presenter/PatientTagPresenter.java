/*
 * Requests patient tag data for a hospital and date range and passes its CommonData items to a
 * list view, or null when the response or its data is missing. The PatientService is built once
 * with a token in the constructor.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.PatientService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class PatientTagPresenter extends XPresenter<ViewReponseList<CommonData>> {

    PatientService mPatientService;

    public PatientTagPresenter(ViewReponseList<CommonData> view) {
        super(view);
        mPatientService = Creator.getInstance(_context).createWithToken(PatientService.class);
    }

    public void getPatientTag(long hospitalId, String startDate, String endDate) {
        // The second argument is fixed at null, so only the hospital id and the date strings vary
        // the request.
        observable(mPatientService.getPatientTag(hospitalId, null, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
