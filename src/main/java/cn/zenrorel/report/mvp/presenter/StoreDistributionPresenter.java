/*
 * Serves one OfficeData list view from six report services, loading the per-office distribution of
 * whichever report the caller selects by tag. The constructor obtains the Creator once and builds
 * all six token-carrying services up front, so any supported tag can be served without further
 * setup. getDistributionData picks the request, subscribes through the inherited observable
 * helper, and forwards the items, or null when the response or its data is missing.
 */
package cn.zenrorel.report.mvp.presenter;

import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.report.mvp.model.AdvanceService;
import cn.zenrorel.report.mvp.model.AppointmentService;
import cn.zenrorel.report.mvp.model.CashService;
import cn.zenrorel.report.mvp.model.IncomeService;
import cn.zenrorel.report.mvp.model.OverdueService;
import cn.zenrorel.report.mvp.model.PatientService;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class StoreDistributionPresenter extends XPresenter<ViewReponseList<OfficeData>> {


    IncomeService mIncomeService;
    CashService mCashService;
    AdvanceService mAdvanceService;
    OverdueService mOverdueService;
    AppointmentService mAppointmentService;
    PatientService mPatientService;

    public StoreDistributionPresenter(ViewReponseList<OfficeData> view) {
        super(view);
        // Holding the Creator in a local means getInstance runs once rather than once for each of
        // the six services.
        Creator mCreator = Creator.getInstance(_context);
        mIncomeService = mCreator.createWithToken(IncomeService.class);
        mCashService = mCreator.createWithToken(CashService.class);
        mAdvanceService = mCreator.createWithToken(AdvanceService.class);
        mOverdueService = mCreator.createWithToken(OverdueService.class);
        mAppointmentService = mCreator.createWithToken(AppointmentService.class);
        mPatientService = mCreator.createWithToken(PatientService.class);
    }

    /**
     * The tags map as follows: 1 to getIncomeOffice, 2 to getIncashflowOffice, 3 to
     * getAdvanceOffice, 4 to getOverdueOffice, 6 to getApptOffice and 7 to getPatientOffice. For
     * example, tag 3 queries the advance service. The appointment and patient requests take an
     * extra second argument fixed at null. Every branch's items end up in the same OfficeData
     * view.
     */
    public void getDistributionData(long hospitalId,
                                    int tag,
                                    String startDate,
                                    String endDate) {
        // the tag selects which report's per-office distribution is loaded
        observable(tag == 1 ? mIncomeService.getIncomeOffice(hospitalId, startDate, endDate)
                : tag == 2 ? mCashService.getIncashflowOffice(hospitalId, startDate, endDate)
                : tag == 3 ? mAdvanceService.getAdvanceOffice(hospitalId, startDate, endDate)
                : tag == 4 ? mOverdueService.getOverdueOffice(hospitalId, startDate, endDate)
                : tag == 6 ? mAppointmentService.getApptOffice(hospitalId, null, startDate, endDate)
                : tag == 7 ? mPatientService.getPatientOffice(hospitalId, null, startDate, endDate)
                : null)
                .subscribe(responseData -> {
                    if (responseData != null && responseData.getData() != null) {
                        // Only the items field is passed on, so each chosen endpoint must yield
                        // OfficeData items.
                        _view.responseData(responseData.getData().items);
                    } else {
                        _view.responseData(null);
                    }
                });
    }
}
