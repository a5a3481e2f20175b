/*
 * Serves a follow-up execution edit screen by submitting an edited FollowupV2 and loading both the
 * setting items and the content entries chosen by a fixed label, each through one FollowUpService.
 * Each call forwards the unwrapped payload to a view callback when a response arrives, and a
 * fallback otherwise. The calls are independent and may be issued in any order.
 */
package cn.zenrorel.eky.mvp.presenter.followup;

import cn.zenrorel.eky.mvp.model.followup.FollowUpService;
import cn.zenrorel.eky.mvp.view.followup.FollowExecuteEditView;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class FollowExecuteEditPresenter extends XPresenter<FollowExecuteEditView> {

    FollowUpService mFollowUpService;

    public FollowExecuteEditPresenter(FollowExecuteEditView view) {
        super(view);
        mFollowUpService = (FollowUpService) Creator.getInstance(_context).createWithToken(FollowUpService.class);
    }

    public void followupsEdit(FollowupV2 followupV2){
        observable(mFollowUpService.followupsEdit(followupV2)).subscribe(data -> {
            if (data != null) {
                _view.responseEdit(data.getData());
            } else {
                // Edits report a boolean, so a missing response reaches the view as false rather
                // than null.
                _view.responseEdit(false);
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

    public void followupContentResultList(long id){
        observable(mFollowUpService.followupContenteList(id, "\u7ed3\u679c")).subscribe(data -> {
            if (data != null) {
                _view.getResultList(data.getData());
            } else {
                _view.getResultList(null);
            }
        });
    }
}
