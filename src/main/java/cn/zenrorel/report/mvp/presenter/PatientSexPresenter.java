/*
 * Requests the patient sex breakdown for a hospital and date range and passes its CommonData items
 * to a list view. The service is created in the constructor after the base class has set _context,
 * and a null response or null data is forwarded as null.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.model.PatientService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class PatientSexPresenter extends XPresenter<ViewReponseList<CommonData>> {


    PatientService mPatientService;

    public PatientSexPresenter(ViewReponseList<CommonData> view) {
        super(view);
        mPatientService = Creator.getInstance(_context).createWithToken(PatientService.class);
    }

    public void getPatientSex(long hospitalId, String startDate, String endDate) {
        // The second argument is fixed at null, as in the other date-range patient requests.
        observable(mPatientService.getPatientSex(hospitalId, null, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
