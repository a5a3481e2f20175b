/*
 * Requests one page of follow-ups filtered by patient name and date range. It forwards the payload
 * to FollowPageListView.getListPage, or null when no response arrives.
 */
package cn.zenrorel.eky.mvp.presenter.followup;

import cn.zenrorel.eky.mvp.model.followup.FollowUpService;
import cn.zenrorel.eky.mvp.view.followup.FollowPageListView;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class FollowPageListPresenter extends XPresenter<FollowPageListView> {
    FollowUpService mFollowUpService;

    public FollowPageListPresenter(FollowPageListView view) {
        super(view);
        mFollowUpService = (FollowUpService) Creator.getInstance(_context).createWithToken(FollowUpService.class);
    }

    /**
     * The page and size values are passed through unchanged, so the caller must supply them in the
     * numbering the service uses.
     */
    public void followupsListPage(int page, int size, String patientName, String startDate, String endDate){
        observable(mFollowUpService.followupsListPage(page, size, patientName, startDate, endDate)).subscribe(data -> {
            if (data != null) {
                _view.getListPage(data.getData());
            } else {
                _view.getListPage(null);
            }
        });
    }
}
