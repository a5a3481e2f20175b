/*
 * Supports editing an existing follow-up note. The followupsEdit method submits the changed
 * FollowupV2, and the other two calls load setting items and the content entries chosen by a fixed
 * label. All three use one FollowUpService created in the constructor, and each hands the payload
 * to the view, or a fallback when no response arrives.
 */
package cn.zenrorel.eky.mvp.presenter.followup;

import cn.zenrorel.eky.mvp.model.followup.FollowUpService;
import cn.zenrorel.eky.mvp.view.followup.FollowNoteEditView;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class FollowNoteEditPresenter extends XPresenter<FollowNoteEditView> {

    FollowUpService mFollowUpService;

    public FollowNoteEditPresenter(FollowNoteEditView view) {
        super(view);
        mFollowUpService = (FollowUpService) Creator.getInstance(_context).createWithToken(FollowUpService.class);
    }

    public void followupsEdit(FollowupV2 followupV2){
        observable(mFollowUpService.followupsEdit(followupV2)).subscribe(data -> {
            if (data != null) {
                _view.responseEdit(data.getData());
            } else {
                // The fallback is false, not null, because responseEdit receives the boolean
                // outcome of the edit.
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

    public void followupContentList(long id){
        observable(mFollowUpService.followupContenteList(id, "\u5185\u5bb9")).subscribe(data -> {
            if (data != null) {
                _view.getContentList(data.getData());
            } else {
                _view.getContentList(null);
            }
        });
    }
}
