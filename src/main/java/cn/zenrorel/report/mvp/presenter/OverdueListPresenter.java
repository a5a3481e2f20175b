/*
 * Loads a list of overdue records for a hospital and date range and hands it to an OverdueData
 * list view. The one method picks between the patient and doctor endpoints of OverdueService, then
 * treats both results the same way.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.OverdueData;
import cn.zenrorel.report.mvp.model.OverdueService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class OverdueListPresenter extends XPresenter<ViewReponseList<OverdueData>> {


    OverdueService mOverdueService;

    public OverdueListPresenter(ViewReponseList<OverdueData> view) {
        super(view);
        mOverdueService = Creator.getInstance(_context).createWithToken(OverdueService.class);
    }

    /**
     * For example, tag 1 and tag 3 both go to getOverdueDoctor. Whichever endpoint is chosen, its
     * items land in the same OverdueData view, and a null response or null data is sent as null.
     */
    public void getOverdueList(long hospitalId, int tag, String startDate, String endDate) {
        // tag 2 lists overdue patients, any other tag lists overdue doctors
        observable(tag == 2 ?
                mOverdueService.getOverduePatient(hospitalId, startDate, endDate) :
                mOverdueService.getOverdueDoctor(hospitalId, startDate, endDate))
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
