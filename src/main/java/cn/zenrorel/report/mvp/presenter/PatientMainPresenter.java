/*
 * Loads patient graph items selected by date type, data type and store ids and delivers them to a
 * CommonData list view, or null when nothing usable comes back.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.PatientService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class PatientMainPresenter extends XPresenter<ViewReponseList<CommonData>> {

    PatientService mPatientService;

    public PatientMainPresenter(ViewReponseList<CommonData> view) {
        super(view);
        mPatientService = Creator.getInstance(_context).createWithToken(PatientService.class);
    }

    public void getPatientGraph(long hospitalId, int dateType, Integer dataType, String storeIds) {
        // The two null arguments are fixed, so changing the request means changing dateType,
        // dataType or storeIds. dataType is boxed and may itself be null.
        observable(mPatientService.getPatientGraphRef(hospitalId, dateType,null,null, dataType,storeIds))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
