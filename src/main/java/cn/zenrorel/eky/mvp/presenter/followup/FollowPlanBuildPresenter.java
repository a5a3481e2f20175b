/*
 * Backs a screen that builds a follow-up plan. It posts a new FollowupV2 through followupsBuild
 * and loads setting items, the content entries chosen by a fixed label, and plan templates. Each
 * request wraps a FollowUpService call with observable; its subscribe callback passes the payload
 * to a view method, or null when the response is null.
 */
package cn.zenrorel.eky.mvp.presenter.followup;

import cn.zenrorel.eky.mvp.model.followup.FollowUpService;
import cn.zenrorel.eky.mvp.view.followup.FollowPlanBuildView;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class FollowPlanBuildPresenter extends XPresenter<FollowPlanBuildView> {

    FollowUpService mFollowUpService;

    public FollowPlanBuildPresenter(FollowPlanBuildView view) {
        super(view);
        mFollowUpService = (FollowUpService) Creator.getInstance(_context).createWithToken(FollowUpService.class);
    }

    public void saved(FollowupV2 followupV2){
        // The saved method uses the same build endpoint as note creation; the view receives the
        // returned payload, or null.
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
        observable(mFollowUpService.followupContenteList(id, "\u5185\u5bb9")).subscribe(data -> {
            if (data != null) {
                _view.getContentList(data.getData());
            } else {
                _view.getContentList(null);
            }
        });
    }

    public void followupTemplateList(long id){
        // Only this presenter requests templates, and the payload goes to getPlanTemplate, which
        // must accept null when no response arrives.
        observable(mFollowUpService.followupTemplateList(id)).subscribe(data -> {
            if (data != null) {
                _view.getPlanTemplate(data.getData());
            } else {
                _view.getPlanTemplate(null);
            }
        });
    }
}
