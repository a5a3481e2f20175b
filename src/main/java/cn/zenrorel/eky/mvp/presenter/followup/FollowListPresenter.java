/*
 * Loads the follow-ups for one patient within a creation-time window and passes the payload to
 * FollowListView.getList, or null when no response arrives.
 */
package cn.zenrorel.eky.mvp.presenter.followup;

import cn.zenrorel.eky.mvp.model.followup.FollowUpService;
import cn.zenrorel.eky.mvp.view.followup.FollowListView;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class FollowListPresenter extends XPresenter<FollowListView> {
    FollowUpService mFollowUpService;

    public FollowListPresenter(FollowListView view) {
        super(view);
        mFollowUpService = (FollowUpService) Creator.getInstance(_context).createWithToken(FollowUpService.class);
    }

    public void followupsList(String patientId, String fromCreateTime, String toCreateTime){
        // All three arguments go to the service unchanged, so their format and any null values are
        // left to the service.
        observable(mFollowUpService.followupsList(patientId, fromCreateTime, toCreateTime)).subscribe(data -> {
            if (data != null) {
                _view.getList(data.getData());
            } else {
                _view.getList(null);
            }
        });
    }
}
