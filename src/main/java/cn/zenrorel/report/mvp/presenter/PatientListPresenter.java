/*
 * Loads patient graph items for a hospital between two dates and sends them to a CommonData list
 * view through the inherited observable helper. A missing response or missing data reaches the
 * view as null.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.PatientService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class PatientListPresenter extends XPresenter<ViewReponseList<CommonData>> {

    PatientService mPatientService;

    public PatientListPresenter(ViewReponseList<CommonData> view) {
        super(view);
        mPatientService = Creator.getInstance(_context).createWithToken(PatientService.class);
    }

    public void getPatientGraph(long hospitalId, String startDate, String endDate) {
        // The second argument is null. Compare PatientMainPresenter, which calls
        // getPatientGraphRef with a date type, data type and store ids instead.
        observable(mPatientService.getPatientGraph(hospitalId, null, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
