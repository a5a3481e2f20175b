/*
 * Requests the patient age breakdown for one hospital and date range and passes its CommonData
 * items to a list view, or null when the response or its data is absent. The PatientService proxy
 * is created once in the constructor and reused by each call.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.PatientService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class PatientAgePresenter extends XPresenter<ViewReponseList<CommonData>> {

    PatientService mPatientService;

    public PatientAgePresenter(ViewReponseList<CommonData> view) {
        super(view);
        mPatientService = Creator.getInstance(_context).createWithToken(PatientService.class);
    }

    public void getPatientAge(long hospitalId, String startDate, String endDate) {
        // The second argument is fixed at null, leaving the hospital id and the date strings as
        // the only inputs.
        observable(mPatientService.getPatientAge(hospitalId, null, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
