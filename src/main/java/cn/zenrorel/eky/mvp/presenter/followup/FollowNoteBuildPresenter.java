/*
 * Backs a screen that creates a follow-up note. The saved method posts a new FollowupV2 through
 * followupsBuild, and the other calls load setting items and two content lists from the same
 * service. Each request is independent: its callback unwraps the response payload for the view, or
 * sends null when the response is null.
 */
package cn.zenrorel.eky.mvp.presenter.followup;

import cn.zenrorel.eky.mvp.model.followup.FollowUpService;
import cn.zenrorel.eky.mvp.view.followup.FollowNoteBuildView;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class FollowNoteBuildPresenter extends XPresenter<FollowNoteBuildView> {

    FollowUpService mFollowUpService;

    public FollowNoteBuildPresenter(FollowNoteBuildView view) {
        super(view);
        mFollowUpService = (FollowUpService) Creator.getInstance(_context).createWithToken(FollowUpService.class);
    }

    public void saved(FollowupV2 followupV2){
        observable(mFollowUpService.followupsBuild(followupV2)).subscribe(data -> {
            if (data != null) {
                _view.saved(data.getData());
            } else {
                _view.saved(null);
            }
        });
    }

    public void systemSettingItems(long id){
        observable(mFollowUpService.systemSettingItems(id)).subscribe(data -> {
            if (data != null) {
                _view.getConfigs(data.getData());
            } else {
                _view.getConfigs(null);
            }
        });
    }

    public void followupContentList(long id){
        // The same followupContenteList endpoint serves both lists; only this fixed string
        // argument differs from the one in followupContentResultList, and it decides which entries
        // come back.
        observable(mFollowUpService.followupContenteList(id, "\u5185\u5bb9")).subscribe(data -> {
            if (data != null) {
                _view.getContentList(data.getData());
            } else {
                _view.getContentList(null);
            }
        });
    }

    public void followupContentResultList(long id){
        // This call passes the other label, and its result goes to getResultList rather than
        // getContentList, so the view can keep the two lists apart.
        observable(mFollowUpService.followupContenteList(id, "\u7ed3\u679c")).subscribe(data -> {
            if (data != null) {
                _view.getResultList(data.getData());
            } else {
                _view.getResultList(null);
            }
        });
    }
}
